/*
 * Hosts a searchable, tabbed picker of market items for the favorites screen, built on a ViewPager
 * linked to a TabLayout. The intent supplies a tab mode and a request type. The mode picks the tab
 * titles and also goes into pagerArguments, and both are handed to FavoriteStockAddPagerAdapter.
 * Each change to the search box is routed to the page currently shown, which scrolls to or filters
 * its matching items. The page fragments read getRequestType while building their views, and
 * requestType is set before the adapter is created.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.stock.add;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.BaseActivity;
import co.kr.braterex.youfirsttab.presentation.trade.stock.advancedOrder.inquiry.ListAdvanceOrderConditionInfoElevenTextItem;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavoriteStockAddActivity extends BaseActivity
{
	public static final String EXTRA_PAGE_TYPE = ListAdvanceOrderConditionInfoElevenTextItem.decodeString("");
	public static final String EXTRA_SELECTED_CODE = ListAdvanceOrderConditionInfoElevenTextItem.decodeString("");

	/**
	 * The modes share values in pairs: MODE_NONE and MODE_DEFAULT are both 0, and MODE_SELECT and
	 * MODE_ADD are both 1. A missing extra, read as 0, therefore behaves exactly like the default
	 * four-tab mode.
	 */
	public static final int MODE_NONE = 0;
	public static final int MODE_DEFAULT = 0;
	public static final int MODE_SELECT = 1;
	public static final int MODE_ADD = 1;

	@BindView(R.id.favorite_stock_add_search_text)
	EditText searchEditText;
	@BindView(R.id.favorite_stock_add_clear_button)
	ImageButton clearButton;
	@BindView(R.id.favorite_stock_add_button)
	Button addButton;

	@BindView(R.id.favorite_stock_add_tab_layout)
	TabLayout tabLayout;
	@BindView(R.id.favorite_stock_add_viewPager)
	ViewPager viewPager;

	/**
	 * Carries the mode to the pages; it is given to the pager adapter when the adapter is built,
	 * and each page reads its tabMode from its arguments.
	 */
	private FavoriteStockAddPagerAdapter pagerAdapter;
	private Bundle pagerArguments = new Bundle();
	/**
	 * Read from the intent, defaulting to 0, and exposed through getRequestType; each page passes
	 * it to every FavoriteManager add or remove call.
	 */
	private int requestType;
	private int tabMode;

	@Override
	public int getLayoutResource()
	{
		return R.layout.activity_favorite_stock_add;
	}

	/**
	 * Setting empty text fires afterTextChanged, which hides the clear button again; the
	 * scroll-based pages return early on an empty query.
	 */
	@OnClick(R.id.favorite_stock_add_clear_button)
	public void onClearClicked()
	{
		searchEditText.setText("");
	}

	@OnClick(R.id.request_fav_close_image_button)
	public void onCloseClicked()
	{
		finish();
	}

	public int getRequestType()
	{
		return requestType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Starts hidden because the box starts empty; the watcher below shows it once any text is
		// typed.
		clearButton.setVisibility(View.INVISIBLE);

		// The mode is kept in two places: tabMode chooses the tab titles below, and pagerArguments
		// carries the same value to the pages.
		if (getIntent() != null)
		{
			tabMode = getIntent().getIntExtra(ListAdvanceOrderConditionInfoElevenTextItem.decodeString(""), MODE_NONE);
			pagerArguments.putInt(ListAdvanceOrderConditionInfoElevenTextItem.decodeString(""), getIntent().getIntExtra(ListAdvanceOrderConditionInfoElevenTextItem.decodeString(""), MODE_NONE));
		}
		else
		{
			tabMode = MODE_NONE;
			pagerArguments.putInt(ListAdvanceOrderConditionInfoElevenTextItem.decodeString(""), MODE_NONE);
		}

		searchEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
				clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
				// The casts assume the adapter orders the pages as recent, stock, business and
				// present. If the adapter's order changed, the cast for the current position would
				// throw ClassCastException.
				switch (viewPager.getCurrentItem())
				{
					case 0:
					{
						FavoriteStockAddRecentFragment fragment = (FavoriteStockAddRecentFragment) pagerAdapter.getFragment(viewPager, viewPager.getCurrentItem());
						fragment.scrollToMatch(searchEditText.getText().toString());
						break;
					}
					case 1:
					{
						// The stock page filters its list, while the other pages only scroll to
						// the first match.
						FavoriteStockAddStockFragment fragment = (FavoriteStockAddStockFragment) pagerAdapter.getFragment(viewPager, viewPager.getCurrentItem());
						fragment.filterStocks(searchEditText.getText().toString());
						break;
					}
					case 2:
					{
						FavoriteStockAddBusinessFragment fragment = (FavoriteStockAddBusinessFragment) pagerAdapter.getFragment(viewPager, viewPager.getCurrentItem());
						fragment.scrollToMatch(searchEditText.getText().toString());
						break;

					}
					case 3:
					{
						FavoriteStockAddPresentFragment fragment = (FavoriteStockAddPresentFragment) pagerAdapter.getFragment(viewPager, viewPager.getCurrentItem());
						fragment.scrollToMatch(searchEditText.getText().toString());
						break;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}
		});

		// Focusing the search box jumps to page 1, the stock page, so typing starts out filtering
		// that list.
		searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus)
				viewPager.setCurrentItem(1);
		});

		List<String> tabList = null;
		requestType = getIntent().getIntExtra(ListAdvanceOrderConditionInfoElevenTextItem.decodeString(""), 0);

		// Mode 0 yields four tab titles and mode 1 yields two. Any other value leaves tabList null
		// when it reaches the adapter.
		switch (tabMode)
		{
			case MODE_DEFAULT:
				tabList = new ArrayList<>(Arrays.asList(
						ListAdvanceOrderConditionInfoElevenTextItem.decodeString(""),
						ListAdvanceOrderConditionInfoElevenTextItem.decodeString(""),
						ListAdvanceOrderConditionInfoElevenTextItem.decodeString(""),
						ListAdvanceOrderConditionInfoElevenTextItem.decodeString("")));
				break;
			case MODE_ADD:
				tabList = new ArrayList<>(Arrays.asList(
						ListAdvanceOrderConditionInfoElevenTextItem.decodeString(""),
						ListAdvanceOrderConditionInfoElevenTextItem.decodeString("")));
				break;
		}
		pagerAdapter = new FavoriteStockAddPagerAdapter(getSupportFragmentManager(), tabList, pagerArguments);
		viewPager.setAdapter(pagerAdapter);

		// Linking after setAdapter lets the TabLayout build one tab per adapter page, titled by
		// the adapter.
		tabLayout.setupWithViewPager(viewPager);
	}

	/**
	 * Empties the bundle and does not call super, so this activity writes no saved state of its
	 * own. On recreation, onCreate rebuilds everything from the intent.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		outState.clear();
	}
}
