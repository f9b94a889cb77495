/*
 * Hosts a TabLayout whose tabs come from SuggestionTabAdapter and swaps the matching child
 * fragment into suggestion_framelayout. onCreateView attaches the selection listener, then adds
 * one tab per TabObject. Each selection runs showTab, which builds the fragment by class name and
 * replaces the current child. The tabs list is filled only in onCreateView, so showTab needs that
 * to have run first.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.consensus.suggestion;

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

public class SuggestionFragment extends BaseFragment {

    @BindView(R.id.suggestion_tablayout)
    TabLayout tabLayout;

    private List<TabObject> tabs;
    /**
     * Starts at -1 so the first selection, even of position 0, is not treated as a repeat and
     * skipped.
     */
    private int selectedPosition = -1;
    /**
     * The same Bundle instance is passed as the arguments of every child fragment created in
     * showTab.
     */
    private Bundle fragmentArgs;

    public SuggestionFragment() {
        fragmentArgs = new Bundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView =  inflater.inflate(R.layout.fragment_suggestion, container, false);
        ButterKnife.bind(this, rootView);

        // The listener is attached before the tabs are added, so it is already in place when the
        // first added tab becomes selected and showTab(0) runs.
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

        SuggestionTabAdapter adapter = new SuggestionTabAdapter();
        tabs = adapter.getTabs();

        for (TabObject tabObject : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tabObject.getTitle()));
        }

        return rootView;
    }

    public void showTab(int position) {

        if(position == selectedPosition)        // не дублируем вызов
            return;

        selectedPosition = position;

        // Fragment.instantiate creates the fragment reflectively from the stored class name. A
        // position outside the tabs list throws IndexOutOfBoundsException.
        Fragment fragment = Fragment.instantiate(this.getActivity(), tabs.get(selectedPosition).getClassName(), fragmentArgs);

        if(fragment != null) {

            FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
            ft.replace(R.id.suggestion_framelayout, fragment, fragment.getClass().getName());
            // Each switch goes on the child back stack, so Back returns to the earlier tab's
            // fragment. selectedPosition is not rolled back, so the TabLayout highlight can differ
            // from the fragment shown.
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    /**
     * No work is done when the base class reports this fragment as becoming visible or hidden.
     */
    @Override
    public void onFragmentVisible()
    {

    }

    @Override
    public void onFragmentInvisible(){

    }

}
