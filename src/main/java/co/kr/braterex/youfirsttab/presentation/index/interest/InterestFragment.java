/*
 * Hosts the interest screen as a tab bar over a child container. Tabs come from
 * InterestTabAdapter, and picking one instantiates that tab's fragment by class name and swaps it
 * into R.id.interest_framelayout. currentPosition and currentFragment track the shown tab, so a
 * repeat selection is ignored and the previous child's menu is hidden.
 */
package co.kr.braterex.youfirsttab.presentation.index.interest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class InterestFragment extends BaseFragment {

    // View
    @BindView(R.id.interest_tab)
    TabLayout tabLayout;

    // Data
    private List<TabObject> tabs;
    /**
     * -1 means nothing is selected yet, so the first selectTab call for position 0 is not skipped.
     */
    private int currentPosition = -1;
    private Fragment currentFragment;
    /**
     * One Bundle is reused as the arguments of every child fragment created.
     */
    private Bundle fragmentArgs = new Bundle();

    /**
     * 초기화
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interest, container, false);
        ButterKnife.bind(this,view);

        // Tab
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

        // tabs must be assigned before the loop, since that automatic first selection reads
        // tabs.get(0) inside selectTab.
        tabs = new InterestTabAdapter().getTabs();
        for(TabObject object : tabs) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.item_common_tab).setText(object.getTitle()));
        }

        return view;
    }

    /**
     * Tab 선택시
     */
    public void selectTab(int position) {
        if(position == currentPosition) return;

        currentPosition = position;

        if(currentFragment != null) {
            currentFragment.setMenuVisibility(false);
        }

        // A new instance is made on every switch rather than reusing an earlier child.
        Fragment fragment = Fragment.instantiate(getActivity(), tabs.get(currentPosition).getFragmentName(), fragmentArgs);

        if (fragment != null) {
            FragmentTransaction mainTrans =  getChildFragmentManager().beginTransaction();
            mainTrans.replace(R.id.interest_framelayout, fragment, fragment.getClass().getName());
            // Every switch adds one entry to the child fragment manager's back stack.
            mainTrans.addToBackStack(null);
            mainTrans.commit();

            currentFragment = fragment;
        }
    }

    /**
     * 관심 invisible 설정
     */
    @Override
    public void onFragmentInvisible() {
        // Hides the current child's options menu while this screen is hidden; onFragmentVisible
        // does not restore it.
        if(currentFragment != null) {
            currentFragment.setMenuVisibility(false);
        }
    }

    /**
     * 관심 visible 설정
     */
    @Override
    public void onFragmentVisible() {

    }

}// end class
