/*
 * Hosts the consensus section as a row of tabs over one child container, with the tab list taken
 * from ConsensusTabAdapter. Picking a tab makes showTab build that tab's fragment from its class
 * name and swap it into the container. The tab listener is attached before the tabs are added, so
 * TabLayout's automatic selection of the first added tab already shows tab 0. An int in the
 * arguments can choose a different starting tab.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.consensus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import com.google.android.material.tabs.TabLayout;

import app.net.PacketLayout;

import java.util.List;

/**
 * 컨센서스
 */
public class ConsensusFragment extends BaseFragment {

    @BindView(R.id.comsensus_tab)
    TabLayout tabLayout;

    private List<TabObject> tabObjects;
    /**
     * Starts at -1, which matches no tab, so the first showTab call always builds a fragment.
     */
    private int selectedPosition = -1;
    /**
     * The same empty Bundle is handed to every tab fragment.
     */
    private Bundle fragmentArgs = new Bundle();

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_consensus, container, false);
        ButterKnife.bind(this, view);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

        BaseTabAdapter tabAdapter = new ConsensusTabAdapter();
        tabObjects = tabAdapter.getTabs();

        for (TabObject tab : tabObjects) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.item_common_tab).setText(tab.getTitle()));
        }

        if (getArguments() != null) {
            // Worked case: if the argument is 1, select() fires onTabSelected and shows tab 1, and
            // the later showTab(1) then returns at the position check. If it is 0, that tab is
            // already selected, so nothing new is built.
            int tabIndex = getArguments().getInt(PacketLayout.decode(""), 0);
            tabLayout.getTabAt(tabIndex).select();
            showTab(tabIndex);
        }

        return view;
    }

    @Override
    public void onFragmentVisible() {}

    @Override
    public void onFragmentInvisible() {}

    public void showTab(int position) {
        // Stops a repeat selection, such as the select() and showTab pair above, from rebuilding
        // the fragment that is already shown.
        if (position == selectedPosition) {
            return;
        }

        selectedPosition = position;
        // Builds a fresh fragment by reflection from the class name in the TabObject, so each
        // listed class needs a public no-argument constructor.
        Fragment fragment = Fragment.instantiate(getActivity(), tabObjects.get(selectedPosition).getFragmentClassName(), fragmentArgs);

        if (fragment != null) {
            FragmentManager childFm = getChildFragmentManager();
            FragmentTransaction transaction = childFm.beginTransaction();
            transaction.replace(R.id.comsensus_framelayout, fragment, fragment.getClass().getName());
            // Each tab switch is pushed onto the child back stack, so Back undoes switches one at
            // a time.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
