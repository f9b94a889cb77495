/*
 * Hosts the ELW current-price screen: a tab strip over a pager that cannot be swiped, both built
 * from the tab list of the shared ElwCurrentPriceTabOrderAdapter. Pages are created by matching
 * each tab's class name. The tab list's last entry has no page. Selecting a tab whose title
 * matches the decoded FavoriteStock value opens ElwCurrentPriceMenuSettingActivity instead of
 * changing page. When that activity's static tabsChanged flag is set, onResume makes the pager
 * recreate its pages, clears the flag and rebuilds the tabs, so the activity's confirm and this
 * onResume must happen in that order.
 */
package co.kr.braterex.youfirsttab.presentation.currentPrice.elw;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.library.widget.CustomViewPager;
import co.kr.braterex.youfirsttab.module.settings.ResponseCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.currentPrice.AskPriceFragment;
import co.kr.braterex.youfirsttab.presentation.currentPrice.ChartFragment;
import co.kr.braterex.youfirsttab.presentation.currentPrice.DailyPriceFragment;
import co.kr.braterex.youfirsttab.presentation.currentPrice.MarketStateNoticeFragment;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStock;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.ElwCurrentPriceTabOrderAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ElwCurrentPriceFragment extends BaseFragment implements ResponseCallback {

    private FragmentStatePagerAdapter pagerAdapter;
    private List<TabObject> tabs;
    /**
     * Index of the tab and page currently shown. It is kept across onResume so the same position
     * is restored.
     */
    private int selectedIndex = 0;

    @BindView(R.id.view_pager)
    CustomViewPager viewPager;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    private Handler handler = new Handler();
    public boolean loaded2 = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle data) {
        View rootView = inflater.inflate(R.layout.fragment_elw_currentprice_currentprice, container, false);
        ButterKnife.bind(this, rootView);

        ElwCurrentPriceTabOrderAdapter adapter = ElwCurrentPriceTabOrderAdapter.getInstance();
        // The tab order comes from the shared adapter singleton; resetTabs builds the strip and
        // selects index 0.
        tabs = adapter.getTabs();
        resetTabs();

        // User taps pass setTab = false, so the settings tab is caught in selectTab and
        // reselecting the current tab does nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The child fragment manager is used because these pages are nested inside this fragment.
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                // The page class is chosen by exact class-name match; a name matching none of the
                // five returns null.
                if(tabs.get(position).getClassName().equals(AskPriceFragment.class.getName())) {
                    return Fragment.instantiate(getActivity(), AskPriceFragment.class.getName());
                }
                else if(tabs.get(position).getClassName().equals(ChartFragment.class.getName())) {
                    return Fragment.instantiate(getActivity(), ChartFragment.class.getName());
                }
                else if(tabs.get(position).getClassName().equals(DailyPriceFragment.class.getName())) {
                    return Fragment.instantiate(getActivity(), DailyPriceFragment.class.getName());
                }
                else if(tabs.get(position).getClassName().equals(ElwStockInfoFragment.class.getName())) {
                    return Fragment.instantiate(getActivity(), ElwStockInfoFragment.class.getName());
                }
                else if(tabs.get(position).getClassName().equals(MarketStateNoticeFragment.class.getName())) {
                    return Fragment.instantiate(getActivity(), MarketStateNoticeFragment.class.getName());
                }
                return null;
            }

            @Override
            public int getItemPosition(Object object) {
                if (ElwCurrentPriceMenuSettingActivity.isTabsChanged()) {
                    return POSITION_NONE;
                }
                return POSITION_UNCHANGED;
            }

            @Override
            public int getCount() {
                // The last tab entry gets no page: with 6 tabs there are 5 pages, at indexes 0 to
                // 4.
                return tabs.size() - 1;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // With paging off, pages change only through tab selection.
        viewPager.setPagingEnabled(false);

        // Stops parent views from intercepting touches that start on the pager; returning false
        // still lets the pager and its children handle the event.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                viewPager.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onResponse(NetRequest request, ArrayList<?> responseData) {
    }

    /**
     * setTab = true forces selection even at the current index. selectedIndex is set before
     * select() because select() fires the listener, which then calls selectTab(position, false)
     * and returns early on the equal index. On the settings branch, the previous tab is selected
     * again so the strip keeps its highlight, and selectedIndex stays unchanged.
     */
    public void selectTab(int position, boolean setTab) {
        if (position == selectedIndex && setTab == false) return;

        if (tabs.get(position).getTitle().equals(FavoriteStock.xorDecode("")) && setTab == false) {
            tabLayout.getTabAt(selectedIndex).select();
            startActivity(new Intent(getActivity(), ElwCurrentPriceMenuSettingActivity.class));
        }
        else {
            selectedIndex = position;
            tabLayout.getTabAt(position).select();
            viewPager.setCurrentItem(selectedIndex);
        }
    }

    @Override
    public void onFragmentVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // The pager is moved first, then refreshed and the tabs rebuilt, so a changed order from
        // the settings screen appears as soon as this fragment resumes.
        viewPager.setCurrentItem(selectedIndex);

        // This must run before the flag is cleared, because getItemPosition reads the flag during
        // this call.
        pagerAdapter.notifyDataSetChanged();
        ElwCurrentPriceMenuSettingActivity.setTabsChanged(false);
        setupTabs(selectedIndex);
    }

    @Override
    public void onFragmentInvisible() {

    }

    public void resetTabs() {
        setupTabs(0);
    }

    /**
     * The parameter shadows the field. All tabs are removed and re-added from the list, and
     * selectTab runs with setTab = true so the strip and pager line up even when the index did not
     * change.
     */
    public void setupTabs(int selectedIndex) {
        if (tabs == null) return;
        tabLayout.removeAllTabs();

        for (TabObject tab : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tab.getTitle()));
        }
        selectTab(selectedIndex, true);
    }

    /**
     * Matching is by class name, not title. Every match is selected in turn, so with duplicates
     * the last one wins, and no match changes nothing.
     */
    public void selectTabByName(String tabName, boolean setTab) {
        for (int i = 0; i < tabs.size(); i++) {
            TabObject tab = tabs.get(i);
            if (tab.getClassName().equals(tabName)) {
                selectTab(i, setTab);
            }
        }
    }
}
