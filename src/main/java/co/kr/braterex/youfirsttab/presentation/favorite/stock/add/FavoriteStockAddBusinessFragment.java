/*
 * Fills one pager page with the items returned by the master data manager's getTypeItemsQ and
 * getTypeItemsZ. The tab mode in the fragment arguments decides what a row callback from
 * SearchMasterAdapter does. In the default mode it adds or removes a favorite through
 * FavoriteManager, using the stored login token. In the add mode it records the item as recent and
 * closes the host activity. The host's search box calls scrollToMatch, which scrolls to the first
 * stock or ETF row matching the query.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.stock.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.HangulUtils;
import co.kr.braterex.youfirsttab.manager.favorite.FavoriteManager;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.add.search.SearchMasterAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AssistantCode;

import java.util.ArrayList;
import java.util.List;

import wings.ui.util.InquiryTitleResolver;

public class FavoriteStockAddBusinessFragment extends BaseFragment
{
	@BindView(R.id.favorite_stock_add_business_recycler)
	RecyclerView recyclerView;

	private SearchMasterAdapter searchAdapter;
	/**
	 * Refilled on every onCreateView. It is the same list given to the adapter, so findMatchIndex
	 * returns positions in it.
	 */
	private List<MasterItem> stockItems = new ArrayList<>();
	private int requestType;
	private int tabMode = FavoriteStockAddActivity.MODE_DEFAULT;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// With a null parent, the layout_ attributes on the layout's root are not applied as
		// layout params.
		View view = inflater.inflate(R.layout.fragment_favorite_stock_add_business, null);
		ButterKnife.bind(this, view);

		// Requires the host to be FavoriteStockAddActivity; any other host would throw
		// ClassCastException here.
		requestType = ((FavoriteStockAddActivity) getActivity()).getRequestType();

		// Clearing first keeps a recreated view from appending the master items a second time to
		// the retained list.
		stockItems.clear();
		stockItems.addAll(MasterDataManager.getInstance().getTypeItemsQ());
		stockItems.addAll(MasterDataManager.getInstance().getTypeItemsZ());

		if (getArguments() != null)
		{
			// A missing key falls back to MODE_NONE, which has the same value as MODE_DEFAULT.
			tabMode = getArguments().getInt(InquiryTitleResolver.resolveKey(""), FavoriteStockAddActivity.MODE_NONE);
		}

		searchAdapter = new SearchMasterAdapter(getContext(), stockItems, requestType, tabMode,
				(box, item, isShowMessageBox) -> {
					switch (tabMode)
					{
						case FavoriteStockAddActivity.MODE_DEFAULT:
							// A true flag asks for an add and false asks for a remove. A failed
							// add unchecks the box again so it matches the favorite state. A
							// failed remove only shows the message and leaves the box as it is.
							if (isShowMessageBox)
							{
								FavoriteManager.getInstance().addFavorite(
										LoginManager.getInstance().getStoredToken(),
										requestType,
										item,
										(success, message) -> {
											Toast.makeText(getContext(),
													success ? AssistantCode.decodeString("") : message,
													Toast.LENGTH_SHORT).show();
											if (!success)
												box.setChecked(false);
										});
							}
							else
							{
								FavoriteManager.getInstance().removeFavorite(
										LoginManager.getInstance().getStoredToken(),
										requestType,
										item,
										(success, message) -> {
											Toast.makeText(getContext(),
													success ? AssistantCode.decodeString("") : message,
													Toast.LENGTH_SHORT).show();
										});
							}
							break;
						// In mode 1 a row acts as a pick: the item is added to the recent list and
						// the whole activity closes.
						case FavoriteStockAddActivity.MODE_ADD:
							RecentStockManager.getInstance().addItem(item);
							getActivity().finish();
							break;
					}
				});

		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(searchAdapter);

		return view;
	}

	/**
	 * Returns the index of the first stock or ETF whose mask-decomposed name contains the query
	 * after lower- or upper-casing, or whose code contains the query. It returns -1 when nothing
	 * matches or master data is not loaded. The query itself is not case-folded: for a decomposed
	 * name Abc, ab matches through toLowerCase and AB through toUpperCase, but Ab matches neither.
	 */
	private int findMatchIndex(String search)
	{
		boolean[] initialMask = HangulUtils.buildInitialMask(search);
		int matchIndex = -1;
		// 한글 초성으로 검색
		if (MasterDataManager.getInstance().isLoaded())
		{
			for (int i = 0; i < stockItems.size(); i++)
			{
				MasterItem searchItem = stockItems.get(i);
				if (searchItem.isStock() || searchItem.isEtf())
				{
					String decomposed = HangulUtils.decomposeWithMask(searchItem.getName(), initialMask);
					if (decomposed.toLowerCase().contains(search) ||
							decomposed.toUpperCase().contains(search) ||
							searchItem.getCode().contains(search))
					{
						matchIndex = i;
						break;
					}
				}
			}
		}
		return matchIndex;
	}

	public void scrollToMatch(String search)
	{
		// An empty query does nothing, so clearing the box leaves the list where it was.
		if (search.length() == 0)
			return;

		int index = findMatchIndex(search);
		if (index >= 0)
		{
			recyclerView.smoothScrollToPosition(index);
		}
	}

	/**
	 * Nothing is refreshed on visibility changes; the list is filled only in onCreateView.
	 */
	@Override
	public void onFragmentVisible()
	{

	}

	@Override
	public void onFragmentInvisible()
	{

	}
}
