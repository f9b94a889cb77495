/*
 * Shows favorite stock groups as pages of a ViewPager, one FavoriteStockListFragment per group,
 * and keeps a spinner of group names in step with the current page. A spinner choice moves the
 * pager and records the group in FavoriteManager; a page swipe moves the spinner back, and both
 * clear the forecast toggle. The add and edit toolbar buttons require login and pass the current
 * page index to the screen they start. The forecast toggle posts its state through TEvent, and
 * group names are reloaded each time the fragment becomes visible.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.net.NetworkUtil;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.favorite.FavoriteManager;
import co.kr.braterex.youfirsttab.module.library.widget.CustomViewPager;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.add.ELWSelectItemList;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.add.FavoriteStockAddActivity;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestinfoItemOneTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Favorite stock fragment.
 */
public class FavoriteStockFragment extends BaseFragment {
    /**
     * Released in onDestroyView, after the pager listener is removed.
     */
    private Unbinder unbinder;

    /**
     * The constant EXTRA_PAGE_INDEX.
     */
    public static final String EXTRA_PAGE_INDEX = ELWSelectItemList.xorDecode("");
    /**
     * Reads from groupNames, which refreshGroupNames fills in place.
     */
    private FavoriteStockSpinnerAdapter spinnerAdapter;
    private List<String> groupNames;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Local state of the forecast toggle, mirrored on forecastButton and posted as an event when
     * toggled.
     */
    private boolean selected;
    /**
     * The Pager flag.
     */
    private boolean pageFlag = false;
    @BindView(R.id.favorite_stock_group_spinner)
    /**
     * The Group spinner.
     */
    Spinner groupSpinner;
    @BindView(R.id.favorite_stock_view_pager)
    /**
     * The View pager.
     */
    CustomViewPager viewPager;
    @BindView(R.id.favorite_toolbar_forecast_button)
    /**
     * The Forecast button.
     */
    Button forecastButton;

    /**
     * On add click.
     */
    @OnClick(R.id.favorite_toolbar_add_button)
    public void onAddClick() {
        // Logged-out users get a login prompt instead of the add screen.
        if (!LoginManager.getInstance().isLoggedIn()) {
            showLoginRequiredDialog();
            return;
        }
        Intent intent = new Intent(getActivity(), FavoriteStockAddActivity.class);
        // The add screen receives the page the user is on, which is also the group index.
        intent.putExtra(EXTRA_PAGE_INDEX, viewPager.getCurrentItem());
        startActivity(intent);
    }

    /**
     * On edit click.
     */
    @OnClick(R.id.favorite_toolbar_edit_button)
    public void onEditClick() {
        // Same login gate as the add button.
        if (!LoginManager.getInstance().isLoggedIn()) {
            showLoginRequiredDialog();
            return;
        }

        Intent intent = new Intent(getActivity(), FavoriteEditActivity.class);
        intent.putExtra(NetworkUtil.decode(""), viewPager.getCurrentItem());
        startActivity(intent);
    }

    /**
     * Reset selection.
     */
    private void resetSelection() {
        // Clears the toggle state without posting an event.
        selected = false;
        forecastButton.setSelected(false);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // A swipe moves the spinner to the same index; its listener then sees the pager
            // already there and does not move it again.
            resetSelection();
            groupSpinner.setSelection(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener refers to groupSpinner, so it is removed before the views are unbound.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_stock, null);
        unbinder = ButterKnife.bind(this, view);

        // This list is handed to the adapter once and filled only through refreshGroupNames.
        groupNames = new ArrayList<>();

        spinnerAdapter = new FavoriteStockSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, groupNames);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                resetSelection();
                // Recorded before the equality check, so choosing the group already shown still
                // stores the selection.
                FavoriteManager.getInstance().setSelectedGroup(position);
                // Stops the loop between the spinner and pager listeners when the page already
                // matches.
                if (viewPager.getCurrentItem() == position) {
                    return;
                }
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        groupSpinner.setAdapter(spinnerAdapter);

        FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets its position as the group index, so page n shows group n.
                Bundle args = new Bundle();
                args.putInt(ListInvestinfoItemOneTextItem.decode(""), position);
                return Fragment.instantiate(getActivity(), FavoriteStockListFragment.class.getName(), args);
            }

            @Override
            public int getCount() {
                // Page count follows FavoriteManager's group count, which must match the spinner's
                // name list for positions to line up.
                return FavoriteManager.getInstance().groupCount;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Opens on the group last recorded by the spinner listener.
        int index = FavoriteManager.getInstance().getSelectedGroupIndex();
        viewPager.setCurrentItem(index);

        return view;
    }

    /**
     * On select toggle click.
     */
    @OnClick(R.id.favorite_toolbar_forecast_button)
    public void onSelectToggleClick() {
        selected = !selected;
        forecastButton.setSelected(selected);
        // Posts the new toggle state to subscribers of this event.
        TEvent.postEventWithData(NetworkUtil.decode(""), selected);
    }

    /**
     * Refresh group names.
     */
    public void refreshGroupNames() {
        // Cleared and refilled in place because spinnerAdapter holds this list instance.
        groupNames.clear();
        groupNames.addAll(FavoriteManager.getInstance().getGroupNames());
        spinnerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFragmentVisible() {
        // Names are reloaded on each visible event, so renames made elsewhere appear when the user
        // returns.
        refreshGroupNames();
    }

    @Override
    public void onFragmentInvisible() {

    }
}
