package co.kr.braterex.youfirsttab.presentation.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import butterknife.BindView;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.trade.EventKeys;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.certification.CertificationRecord;
import co.kr.braterex.youfirsttab.presentation.allmenu.SettingsActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationCenterActivity;
import co.kr.braterex.youfirsttab.presentation.login.LoginActivity;
import co.kr.braterex.youfirsttab.presentation.main.notice.EventActivity;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.BaseActivity;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main.MainMenuAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.MenuEventObject;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.addMultiID.AddMultiIDActivity;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.connectaccount.ConnectAccountActivity;
import co.kr.braterex.youfirsttab.presentation.securityCenter.additionalCert.AdditionalCertActivity;
import co.kr.braterex.youfirsttab.presentation.securityCenter.assignDevice.AssignDeviceActivity;
import co.kr.braterex.youfirsttab.presentation.securityCenter.assignException.AssignExceptionActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main tab host: the menus of MainMenuAdapter above, the tabs of the selected menu below them,
 * each tab's fragment made by its class name. A menu without tabs opens the all-menu popup: the menus, then the
 * screens outside them (settings, certificate and security centres, multi-ID, account link).
 * Moves on MenuEventObject posts and on the MenuEventObject a screen returns (request 9000); passes the delay
 * transfer notice's answer (request 9003) on to the delay service screen. Opens the event
 * popup (EventActivity, which shows the notices once a login) unless it was put off for the week.
 */
public class MainActivity extends BaseActivity {

    private static final String ITEM_TITLE = "title";
    private static final String ITEM_ICON = "icon";
    /** The screens the all-menu opens below the menus, titled by R.array.main_all_menu_screens. */
    private static final Class<?>[] ALL_MENU_SCREENS = {SettingsActivity.class, CertificationCenterActivity.class,
            AssignDeviceActivity.class, AssignExceptionActivity.class, AdditionalCertActivity.class,
            AddMultiIDActivity.class, ConnectAccountActivity.class};

    @BindView(R.id.main_menu_tab_layout)
    TabLayout menuTabLayout;
    @BindView(R.id.main_tab_layout)
    TabLayout tabLayout;

    private Map<String, List<TabObject>> tabMap;
    private Map<String, Integer> iconMap;
    private final List<String> menuKeys = new ArrayList<>();
    private String selectedMenu;
    private int selectedTab = -1;
    private boolean selecting = false;

    private final TabLayout.OnTabSelectedListener menuSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (!selecting) {
                showMenu(menuKeys.get(tab.getPosition()), 0);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            onTabSelected(tab);
        }
    };

    private final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (!selecting) {
                showTab(tab.getPosition());
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            onTabSelected(tab);
        }
    };

    @Override
    public int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainMenuAdapter adapter = new MainMenuAdapter();
        tabMap = adapter.createTabMap();
        iconMap = adapter.createIconMap();
        for (String key : tabMap.keySet()) {
            menuKeys.add(key);
            menuTabLayout.addTab(menuTabLayout.newTab().setText(key), false);
        }
        menuTabLayout.addOnTabSelectedListener(menuSelectedListener);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        EventBus.getDefault().register(this);

        showMenu(menuKeys.get(0), 0);

        if (EventActivity.shouldShowEvent(this)) {
            startActivity(new Intent(this, EventActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuEvent(TEvent event) {
        if (event.getData() instanceof MenuEventObject) {
            MenuEventObject menuEvent = (MenuEventObject) event.getData();
            showMenu(menuEvent.getMenuKey(), menuEvent.getTabIndex());
            if (menuEvent.getData() != null) {
                // the tab opened takes the data (TradeStockFragment: a Bundle of the order page and its arguments)
                getSupportFragmentManager().executePendingTransactions();
                TEvent.postEventWithData(EventKeys.decodeKey(""), menuEvent.getData());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9000 && resultCode == 9001 && data != null) {
            MenuEventObject menuEvent = (MenuEventObject) data.getSerializableExtra(MenuEventObject.decode(""));
            if (menuEvent != null) {
                showMenu(menuEvent.getMenuKey(), menuEvent.getTabIndex());
            }
        } else if (requestCode == 9003 && resultCode == RESULT_OK && data != null) {
            // the delay service's notice, read (BankingTransferDelayNoticeActivity): the service screen may register
            TEvent.postEventWithData(MenuEventObject.decode(""), data.getBooleanExtra(CertificationRecord.decode(""), false));
        }
    }

    /** Selects a menu and one of its tabs; a menu without tabs opens the all-menu popup. */
    public void showMenu(String menuKey, int tabIndex) {
        List<TabObject> tabs = tabMap.get(menuKey);
        if (tabs == null) {
            showAllMenu();
            return;
        }

        selecting = true;
        menuTabLayout.selectTab(menuTabLayout.getTabAt(menuKeys.indexOf(menuKey)));
        if (!menuKey.equals(selectedMenu)) {
            selectedMenu = menuKey;
            tabLayout.removeAllTabs();
            for (TabObject tab : tabs) {
                tabLayout.addTab(tabLayout.newTab().setText(tab.getTitle()), false);
            }
        }
        selecting = false;

        selectedTab = -1;
        showTab(tabIndex);
    }

    /** Shows the fragment of a tab of the selected menu; asks for a login where the tab needs one. */
    public void showTab(int index) {
        List<TabObject> tabs = tabMap.get(selectedMenu);
        if (index < 0 || index >= tabs.size() || index == selectedTab) {
            return;
        }

        TabObject tab = tabs.get(index);
        if (tab.isPermissionNeed() && !LoginManager.getInstance().isLoggedIn()) {
            showLoginRequiredDialog();
            return;
        }

        selectedTab = index;
        selecting = true;
        tabLayout.selectTab(tabLayout.getTabAt(index));
        selecting = false;

        Fragment fragment = Fragment.instantiate(this, tab.getFragmentClassName());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment, tab.getFragmentClassName())
                .commitAllowingStateLoss();
    }

    private void showLoginRequiredDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.alert_dialog_title)
                .setMessage(R.string.login_require)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> startActivity(new Intent(this, LoginActivity.class)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @OnClick(R.id.main_all_menu_button)
    void showAllMenu() {
        final List<String> keys = new ArrayList<>();
        List<Map<String, Object>> items = new ArrayList<>();
        for (String key : menuKeys) {
            if (tabMap.get(key) == null) {
                continue;
            }
            addAllMenuItem(items, key, iconMap.get(key));
            keys.add(key);
        }
        for (String title : getResources().getStringArray(R.array.main_all_menu_screens)) {
            addAllMenuItem(items, title, 0);
        }

        new AlertDialog.Builder(this).setTitle(R.string.main_all_menu)
                .setAdapter(new SimpleAdapter(this, items, android.R.layout.activity_list_item,
                                new String[]{ITEM_TITLE, ITEM_ICON},
                                new int[]{android.R.id.text1, android.R.id.icon}),
                        (dialog, which) -> {
                            if (which < keys.size()) {
                                showMenu(keys.get(which), 0);
                            } else {
                                startActivity(new Intent(this, ALL_MENU_SCREENS[which - keys.size()]));
                            }
                        })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static void addAllMenuItem(List<Map<String, Object>> items, String title, Integer icon) {
        Map<String, Object> item = new HashMap<>();
        item.put(ITEM_TITLE, title);
        item.put(ITEM_ICON, icon);
        items.add(item);
    }
}
