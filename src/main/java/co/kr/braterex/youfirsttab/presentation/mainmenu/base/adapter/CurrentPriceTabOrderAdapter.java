/*
 * Supplies the ordered tab list for the current-price screen through one shared instance created
 * on first use. The constructor asks LoginManager for a saved tab order and copies it if it has
 * entries; otherwise it copies the nine default tabs from createTabList. getCount and getTabs then
 * read that same list, which this class never rebuilds after construction.
 */
package co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter;

import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.securestore.AuthTokenStore;
import co.kr.braterex.youfirsttab.manager.menu.MenuStrings;
import co.kr.braterex.youfirsttab.presentation.currentPrice.AskPriceFragment;
import co.kr.braterex.youfirsttab.presentation.currentPrice.ChartFragment;
import co.kr.braterex.youfirsttab.presentation.currentPrice.DailyPriceFragment;
import co.kr.braterex.youfirsttab.presentation.currentPrice.EnterpriseInfoFragment;
import co.kr.braterex.youfirsttab.presentation.currentPrice.InvestorInfoFragment;
import co.kr.braterex.youfirsttab.presentation.currentPrice.MarketStateNoticeFragment;
import co.kr.braterex.youfirsttab.presentation.currentPrice.StockInfoFragment;
import co.kr.braterex.youfirsttab.presentation.currentPrice.TradeOrganFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.TabFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import java.util.ArrayList;
import java.util.List;

public class CurrentPriceTabOrderAdapter implements BaseTabAdapter {

    /**
     * Stays null until getInstance is first called, so the saved order is read only once, when the
     * instance is created.
     */
    private static CurrentPriceTabOrderAdapter instance;

    private ArrayList<TabObject> tabs;

    /**
     * Positions in the tab list, counting from 0. They are public and not final, so any code can
     * reassign them.
     */
    public static int TAB_ORDER_0 = 0;
    public static int TAB_ORDER_1 = 1;
    public static int TAB_ORDER_2 = 2;
    public static int TAB_ORDER_3 = 3;
    public static int TAB_ORDER_4 = 4;
    public static int TAB_ORDER_5 = 5;
    public static int TAB_ORDER_6 = 6;
    public static int TAB_ORDER_7 = 7;

    /**
     * Builds the instance on the first call and returns that same object on every later call. A
     * tab order saved in LoginManager after that first call does not reach the list held here.
     */
    public static CurrentPriceTabOrderAdapter getInstance()
    {
        if(instance == null)
            instance = new CurrentPriceTabOrderAdapter();
        return instance;
    }

    /**
     * Returns a new list on each call, so callers never share it with the instance. It holds nine
     * tabs in display order, from AskPriceFragment at index 0 to TabFragment at index 8. Each tab
     * pairs a decoded label with a fragment class name stored as a string, and both trailing flags
     * are false.
     */
    public ArrayList<TabObject> createTabList() {

        ArrayList<TabObject> tabs = new ArrayList<>();

        Boolean muted = false;
        Boolean permissionNeed = false;
        TabObject tab;

        // tab create
        tab = new TabObject(AuthTokenStore.xorDecode(""), AskPriceFragment.class.getName(), muted, permissionNeed);
        tabs.add(tab);

        tab = new TabObject(MenuStrings.decode(""), ChartFragment.class.getName(), muted, permissionNeed);
        tabs.add(tab);

        tab = new TabObject(AuthTokenStore.xorDecode(""), TradeOrganFragment.class.getName(), muted, permissionNeed);
        tabs.add(tab);

        tab = new TabObject(MenuStrings.decode(""), DailyPriceFragment.class.getName(), muted, permissionNeed);
        tabs.add(tab);

        tab = new TabObject(AuthTokenStore.xorDecode(""), StockInfoFragment.class.getName(), muted, permissionNeed);
        tabs.add(tab);

        tab = new TabObject(MenuStrings.decode(""), MarketStateNoticeFragment.class.getName(), muted, permissionNeed);
        tabs.add(tab);

        tab = new TabObject(AuthTokenStore.xorDecode(""), EnterpriseInfoFragment.class.getName(), muted, permissionNeed);
        tabs.add(tab);

        tab = new TabObject(MenuStrings.decode(""), InvestorInfoFragment.class.getName(), muted, permissionNeed);
        tabs.add(tab);

        tab = new TabObject(AuthTokenStore.xorDecode(""), TabFragment.class.getName(), muted, permissionNeed);
        tabs.add(tab);

        return tabs;
    }

    private CurrentPriceTabOrderAdapter() {

        tabs = new ArrayList<>();

        // A null or empty saved order falls back to the defaults. Otherwise addAll copies the
        // references into a new list, so adding to or removing from the saved list later leaves
        // this list unchanged, although the TabObject instances themselves are shared.
        List<TabObject> userTabs = LoginManager.getInstance().getCurrentPriceTabOrder();

        if(userTabs == null || userTabs.size() == 0) {
            tabs.addAll(createTabList());
        } else {
            tabs.addAll(userTabs);
        }
    }

    @Override
    public int getCount() {
        // Counts whichever list the constructor chose, for example 9 when the defaults were used.
        return tabs.size();
    }

    @Override
    public List<TabObject> getTabs() {
        // Returns the internal list itself, not a copy, so any change a caller makes also changes
        // what getCount reports.
        return tabs;
    }
}
