/*
 * Hosts the device-assignment screen of the security center as a tab bar whose entries come from
 * AssignDeviceTabAdapter, putting one fragment into the main layout for whichever tab is selected.
 * onCreate sets the shared static KBApplication.isSecurityCenterOpen flag, sets a decoded title,
 * wires the tab listener and then adds the tabs, and onDestroy clears the flag again. A tab's
 * position in the TabLayout equals its index in the adapter's list, because tabs are added in list
 * order.
 */
package co.kr.braterex.youfirsttab.presentation.securityCenter.assignDevice;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.common_ui.BaseToolbarActivity;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;
import co.kr.braterex.youfirsttab.presentation.securityCenter.SecurityServiceRegisteredInfo;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class AssignDeviceActivity extends BaseToolbarActivity {

    TabLayout tabLayout;
    private List<TabObject> tabs;

    private int selectedTab = -1;
    /**
     * The same bundle instance is passed to every fragment that selectTab creates.
     */
    private Bundle fragmentArgs = new Bundle();

    public static int SELECTED_TAB_DEFAULT = 1;


    @Override
    public int getLayoutResource() {
        return R.layout.activity_security_center_assign_device;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KBApplication.isSecurityCenterOpen = true;

        setTitle(SecurityServiceRegisteredInfo.decode(""));

        // tab setting
        tabLayout = findViewById(R.id.assign_device_tablayout);
        // The listener is registered before any tab is added, so the first addTab, which TabLayout
        // selects on its own, already reaches selectTab(0) and shows the first fragment.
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

        AssignDeviceTabAdapter tabAdapter = new AssignDeviceTabAdapter();
        // The order of this list fixes the tab positions that selectTab later uses as indices.
        tabs = tabAdapter.getTabs();

        for(TabObject tab : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tab.getTitle()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up button closes the screen; the event is still passed on to the
        // superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public static int tabIndexUnset = 0;

    /**
     * 선택한 tab에 맞는 fragment로 교체
     *
     * @param index 선택한 tab 위치
     */
    public void selectTab(int index) {
        // Skips the rebuild when the current tab is selected again; since selectedTab starts at
        // -1, the first selection, index 0, always gets through.
        if (index == selectedTab) {
            return;
        }

        selectedTab = index;

        // Builds the fragment by reflection from the class name in the tab entry; index must be a
        // valid position in tabs.
        Fragment selectedFragment = Fragment.instantiate(this, tabs.get(index).getFragmentClassName(), fragmentArgs);

        if (selectedFragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Replace removes the fragment currently in the container and adds the new one, tagged
            // with its class name.
            ft.replace(R.id.assign_device_main_layout, selectedFragment, selectedFragment.getClass().getName());
            ft.commit();
        }

    }

    @Override
    protected void onDestroy() {
        // Clears the flag before the superclass teardown, undoing what onCreate set.
        KBApplication.isSecurityCenterOpen = false;
        super.onDestroy();
    }
}
