/*
 * Shows a tab bar whose tabs come from InvestSituationTabAdapter and swaps the matching child
 * fragment into a frame when a tab is selected. onCreateView binds the views, registers the
 * selection listener, loads the tab list, then adds the tabs; selecting a tab calls showTab, which
 * builds the fragment named by that tab's class name and replaces the frame's contents.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.investSituation;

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

public class InvestSituationFragment extends BaseFragment {

    private List<TabObject> tabs;
    /**
     * Starts at -1 so the first selection, including tab 0, never matches and always loads a
     * fragment.
     */
    private int selectedIndex = -1;
    /**
     * The same Bundle instance is handed to every fragment created here.
     */
    private Bundle fragmentArgs = new Bundle();

    @BindView(R.id.invest_situation_tab)
    TabLayout tabLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invest_situation, container, false);
        ButterKnife.bind(this, view);

        // TabLayout selects the first tab added to an empty bar, so this listener fires for index
        // 0 during the loop below.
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
        InvestSituationTabAdapter adapter = new InvestSituationTabAdapter();
        // tabs must be set before any addTab call, because the automatic first selection runs
        // showTab, which reads this list.
        tabs = adapter.getTabs();
        for (TabObject tab : tabs) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.item_common_tab).setText(tab.getTitle()));
        }
        return view;
    }


    @Override
    public void onFragmentVisible() {

    }

    @Override
    public void onFragmentInvisible() {

    }

    public void showTab(int index) {
        // Ignores a repeat of the current index so the frame is not rebuilt for the same tab.
        if (index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        TabObject tab = tabs.get(selectedIndex);
        // Creates the fragment by reflection from the stored class name, passing the shared
        // argument bundle.
        Fragment target = Fragment.instantiate(getActivity(), tab.getClassName(), fragmentArgs);
        if (target != null) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction t = fm.beginTransaction();
            t.replace(R.id.invest_situation_framelayout, target, target.getClass().getName());
            // Every switch pushes a back-stack entry, so back steps through earlier tabs'
            // fragments.
            t.addToBackStack(null);
            t.commit();
        }
    }
}
