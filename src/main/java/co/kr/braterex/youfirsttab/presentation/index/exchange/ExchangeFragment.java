/*
 * Shows a tab strip whose tabs come from ExchangeTabAdapter, each naming a fragment class.
 * Selecting a tab creates that class with a shared argument Bundle and swaps it into the frame
 * layout through the child fragment manager. selectedTab stops the same position from being loaded
 * twice, and currentFragment tracks the shown child so its menu can be hidden on a switch or when
 * this fragment becomes invisible.
 */
package co.kr.braterex.youfirsttab.presentation.index.exchange;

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
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class ExchangeFragment extends BaseFragment {

    /**
     * -1 means no tab is loaded yet, so the first selectTab(0) is not skipped.
     */
    private int selectedTab = -1;

    private Fragment currentFragment;
    private List<TabObject> tabObjects;
    /**
     * One empty Bundle instance is passed to every tab fragment.
     */
    private Bundle fragmentArguments = new Bundle();
    @BindView(R.id.exchange_tab)
    TabLayout tabLayout;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_exchange, container, false);
        ButterKnife.bind(this, view);

        // The listener is set before the tabs are added, so when the first tab is added to the
        // empty TabLayout it is selected automatically and its content loads.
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

        tabObjects = new ExchangeTabAdapter().getTabs();
        for (TabObject tabObject : tabObjects) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.item_common_tab).setText(tabObject.getTitle()));
        }

        return view;
    }

    /**
     * Each switch creates a new fragment instance, replaces the old one and records the change on
     * the child back stack.
     */
    public void selectTab(int selectedTab) {
        if (selectedTab == this.selectedTab)
            return;
        this.selectedTab = selectedTab;
        if (currentFragment != null) {
            currentFragment.setMenuVisibility(false);
        }
        Fragment tabFragment = Fragment.instantiate(getActivity(), tabObjects.get(this.selectedTab).getFragmentClassName(), fragmentArguments);
        // The null check guards the transaction in case instantiation yields no fragment.
        if (tabFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.exchange_framelayout, tabFragment, tabFragment.getClass().getName());
            transaction.addToBackStack(null);
            transaction.commit();
            currentFragment = tabFragment;
        }
    }

    @Override
    public void onFragmentInvisible() {
        // Hiding the child's menu here is not undone in onFragmentVisible.
        if (currentFragment != null) {
            currentFragment.setMenuVisibility(false);
        }
    }

    @Override
    public void onFragmentVisible() {
    }

}
