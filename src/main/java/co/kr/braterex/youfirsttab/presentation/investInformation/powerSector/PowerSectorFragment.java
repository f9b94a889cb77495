/*
 * Shows a tab bar built from PowerSectorTabAdapter and swaps the matching child fragment into a
 * frame when a tab is chosen. onCreateView binds the views, registers the selection listener and
 * then adds one tab per TabObject. selectTab instantiates the chosen fragment by class name and
 * replaces the frame through the child fragment manager.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.powerSector;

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
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class PowerSectorFragment extends BaseFragment {

    @BindView(R.id.sector_tab)
    TabLayout tabLayout;

    private List<TabObject> tabs;
    /**
     * -1 means nothing is shown yet, so the first selection, index 0, passes the repeat check.
     */
    private int selectedIndex = -1;
    /**
     * This single empty Bundle is passed to every tab fragment that is created.
     */
    private Bundle argument = new Bundle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_power_sector, container, false);

        ButterKnife.bind(this, view);

        // Registered before the tabs are added: TabLayout selects the first tab added, which calls
        // selectTab(0) and shows that tab's fragment.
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

        // Assigned before the loop because adding the first tab already triggers selectTab, which
        // reads this list.
        tabs = (new PowerSectorTabAdapter()).getTabs();
        for (TabObject obj : tabs) {
            TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.item_common_tab).setText(obj.getTitle());
            tabLayout.addTab(tab);
        }

        return view;
    }

    @Override
    public void onFragmentVisible() {

    }
    @Override
    public void onFragmentInvisible() {

    }

    public void selectTab(int index) {
        // Reselecting the tab already shown leaves the current fragment in place instead of
        // building a new one.
        if (index == selectedIndex)
            return;
        selectedIndex = index;
        Fragment fragment = Fragment.instantiate(getActivity(), tabs.get(selectedIndex).getFragmentName(), argument);
        if (fragment != null) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.sector_framelayout, fragment, fragment.getClass().getName());
            // Each switch goes onto the child back stack, so Back brings back the previous tab's
            // fragment, while selectedIndex keeps the last chosen index.
            ft.addToBackStack(null);
            ft.commit();
        }
    }
}
