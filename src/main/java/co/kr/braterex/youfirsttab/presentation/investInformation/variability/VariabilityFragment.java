/*
 * Shows the volatility status screen as a row of tabs, and swaps each tab's content fragment into
 * a child container. onCreateView inflates the layout and installs the tab listener, then adds one
 * tab per TabObject from VariabilityTabAdapter. Each selection passes its index to selectTab,
 * which creates that tab's fragment class by name and replaces the container's content with it.
 * The listener and selectTab share the tabs list and selectedIndex.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.variability;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 *
 * 변동성 현황
 *
 */
public class VariabilityFragment extends BaseFragment {

    /**
     * Tab descriptors in display order. TabLayout positions index into this list, so it must be
     * filled before a selection is handled.
     */
    private List<TabObject> tabs;
    /**
     * -1 means nothing is shown yet, so the first selectTab call always proceeds, even for
     * position 0.
     */
    private int selectedIndex = -1;
    @BindView(R.id.variability_tab) TabLayout tabLayout;

    /**
     * The same Bundle instance is passed to every fragment that selectTab creates.
     */
    private Bundle  fragmentArgs  = new Bundle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_variability, container, false);
        ButterKnife.bind(this, view);
        // The listener is set before the tabs are added, so the automatic selection of the first
        // added tab already reaches selectTab(0).
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        BaseTabAdapter tabAdapter = new VariabilityTabAdapter();
        this.tabs = tabAdapter.getTabs();
        // Tabs are added in list order, so a tab's position equals its index in tabs.
        for( TabObject tab : this.tabs ) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.item_common_tab).setText(tab.getTitle()));
        }
        return view;
    }

    public void selectTab( int position ) {
        if( position == this.selectedIndex )
            return;
        this.selectedIndex = position;

        // A new fragment is created from the stored class name on every real switch; earlier
        // instances are not reused.
        Fragment now = Fragment.instantiate(getActivity(), this.tabs.get(this.selectedIndex).getClassName(), this.fragmentArgs );
        if( now != null ) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.variability_framelayout, now, now.getClass().getName());
            // Each switch is recorded as an unnamed entry on the child back stack.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    public void onFragmentVisible() {

    }

    @Override
    public void onFragmentInvisible() {

    }
}
