/*
 * Shows a strip of tabs built from InvestorTabAdapter and swaps the child fragment below it
 * whenever a different tab is picked. onCreateView inflates the layout, binds the TabLayout,
 * registers a selection listener and then adds one tab per TabObject in list order. The listener
 * passes the tab position to selectTab, which creates the fragment class named by that TabObject
 * and puts it into the frame through the child fragment manager. The tabs list and
 * selectedPosition are shared by both methods, so tabs must be filled before any selection is
 * handled.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor;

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

public class InvestorFragment extends BaseFragment {

    @BindView(R.id.investor_tablayout)
    TabLayout tabLayout;

    /**
     * -1 means no tab content has been shown yet, so the first selection (position 0) never
     * matches it and always loads a fragment.
     */
    private int selectedPosition = -1;
    private List<TabObject> tabs;
    /**
     * Every tab fragment created in selectTab gets this same Bundle as its arguments; it starts
     * empty and nothing in this class puts values into it.
     */
    private Bundle arguments = new Bundle();

    // Fragment 에서는 반드시 빈 생성자를 가지고 있어야 한다.
    public InvestorFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_investor, container, false);
        ButterKnife.bind(this, view);

        // The listener is registered before any tab is added, so when TabLayout selects the first
        // tab as it is added, that selection also goes through selectTab and loads the first
        // fragment.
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

        // tabs is assigned before the addTab loop because the selection fired while adding the
        // first tab calls selectTab, which reads tabs.get(position).
        tabs = new InvestorTabAdapter().getTabs();
        for (TabObject object : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(object.getTitle()));
        }

        return view;
    }


    /**
     * Does nothing when the requested position is already current, so a repeated selection does
     * not rebuild the fragment; otherwise it records the position and creates the fragment from
     * the class name stored in the matching TabObject.
     */
    public void selectTab(int position) {
        if (position == selectedPosition)
            return;

        selectedPosition = position;
        Fragment fragment = Fragment.instantiate(getActivity(), tabs.get(selectedPosition).getFragmentName(), arguments);

        if (fragment != null) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The fragment is tagged with its class name, and each switch is pushed onto the child
            // back stack, so a back press undoes the latest replacement.
            ft.replace(R.id.investor_framelayout, fragment, fragment.getClass().getName());
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    /**
     * No work is done when this fragment becomes visible or hidden.
     */
    @Override
    public void onFragmentVisible() {}

    @Override
    public void onFragmentInvisible() {

    }
}
