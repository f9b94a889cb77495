/*
 * Hosts a tab strip whose tabs come from IndexChartTabAdapter and shows one child fragment at a
 * time in a frame container, chosen by the selected tab. onCreateView binds the views, wires the
 * selection listener, adds one tab per TabObject and, when arguments exist, reads a start position
 * (default 0) and a nested bundle, then selects and shows that tab. showTab creates the tab's
 * fragment by class name and replaces the container through the child fragment manager. The nested
 * bundle is handed only to the first fragment created and then dropped.
 */
package co.kr.braterex.youfirsttab.presentation.index.chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import wings.codec.AccountNumberFormat;

public class IndexChartFragment extends BaseFragment {

    @BindView(R.id.index_chart_tab)
    TabLayout tabLayout;

    /**
     * Starts at -1 so the first showTab call with any real position is never skipped by the
     * same-position guard.
     */
    private int selectedPosition = -1;
    private Fragment currentFragment;
    private List<TabObject> tabs;
    /**
     * Pending arguments for the next child fragment; set once from the nested bundle and cleared
     * after the first successful swap.
     */
    private Bundle arguments;

    @Override
    public void onFragmentVisible() {

    }

    @Override
    public void onFragmentInvisible() {
        // Hiding this fragment also hides the current child's options menu, since the child is
        // managed by this fragment's child manager.
        if (currentFragment != null) {
            currentFragment.setMenuVisibility(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_chart, container, false);
        ButterKnife.bind(this, view);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // List order fixes the mapping from tab position to fragment class, so a position passed
        // in arguments indexes straight into this list.
        tabs = new IndexChartTabAdapter().getTabs();
        for (TabObject item : tabs) {
            TabLayout.Tab tab = this.tabLayout.newTab();
            this.tabLayout.addTab(tab.setCustomView(R.layout.item_common_tab).setText(item.getTitle()));
        }

        if (getArguments() != null) {
            int tabPostion = getArguments().getInt(AccountNumberFormat.unscramble(""), 0);
            arguments = getArguments().getBundle(AccountDetail.decode(""));
            // select() may fire the listener's showTab for this position; the explicit call that
            // follows then returns at the guard, so either way exactly one swap happens.
            tabLayout.getTabAt(tabPostion).select();
            showTab(tabPostion);
        }
        return view;
    }

    public void showTab(int position) {
        if (position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        if (currentFragment != null) {
            currentFragment.setMenuVisibility(false);
        }
        // Instantiates the class named by the tab's TabObject by reflection, passing the pending
        // arguments, which are null after the first swap.
        Fragment fragment = Fragment.instantiate(getActivity(),
                tabs.get(selectedPosition).getClassName(),
                arguments);
        if (fragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.index_chart_framelayout, fragment, fragment.getClass().getName());
            // Each swap is pushed onto the child back stack with no name.
            transaction.addToBackStack(null);
            transaction.commit();
            currentFragment = fragment;
            // Later tabs are created without the start bundle, so only the first shown child sees
            // values passed in by the caller.
            arguments = null;
        }

    }


}
