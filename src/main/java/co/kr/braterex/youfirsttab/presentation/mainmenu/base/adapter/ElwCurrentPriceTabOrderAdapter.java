/*
 * Supplies the ordered tab list for the ELW current-price screen and follows the same lazy
 * single-instance pattern as the stock version. On first use it takes the ELW tab order saved in
 * LoginManager, or the six defaults from createTabList when no order was saved. Callers read the
 * result through getCount and getTabs.
 */
package co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter;

import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.library.rootbeer.RootBeer;
import co.kr.braterex.youfirsttab.presentation.currentPrice.AskPriceFragment;
import co.kr.braterex.youfirsttab.presentation.currentPrice.ChartFragment;
import co.kr.braterex.youfirsttab.presentation.currentPrice.DailyPriceFragment;
import co.kr.braterex.youfirsttab.presentation.currentPrice.MarketStateNoticeFragment;
import co.kr.braterex.youfirsttab.presentation.currentPrice.elw.ElwStockInfoFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.TabFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;
import co.kr.braterex.youfirsttab.presentation.trade.stock.conclusion.ListBalanceSixTextItem;

import java.util.ArrayList;
import java.util.List;

public class ElwCurrentPriceTabOrderAdapter implements BaseTabAdapter {

    /**
     * Created by the first getInstance call and never replaced after that.
     */
    private static ElwCurrentPriceTabOrderAdapter instance;

    private ArrayList<TabObject> tabs;

    /**
     * Index constants counting from 0. Nothing in this class reads them.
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
     * The first call runs the constructor and reads the saved order. Every later call returns the
     * same object.
     */
    public static ElwCurrentPriceTabOrderAdapter getInstance()
    {
        if(instance == null)
            instance = new ElwCurrentPriceTabOrderAdapter();
        return instance;
    }

    /**
     * Builds six default tabs in display order: ask price, chart, daily price, ELW stock info,
     * market notice and TabFragment. Both flags are false on every tab, and each call produces a
     * fresh list.
     */
    public ArrayList<TabObject> createTabList() {
        ArrayList<TabObject> tabs = new ArrayList<>();

        Boolean muted = false;
        Boolean permissionNeed = false;
        TabObject tab;

        // tab create
        tab = new TabObject(RootBeer.G_4(""), AskPriceFragment.class.getName(), muted, permissionNeed);
        tabs.add(tab);

        tab = new TabObject(ListBalanceSixTextItem.xorDecode(""), ChartFragment.class.getName(), muted, permissionNeed);
        tabs.add(tab);

        tab = new TabObject(RootBeer.G_4(""), DailyPriceFragment.class.getName(), muted, permissionNeed);
        tabs.add(tab);

        tab = new TabObject(ListBalanceSixTextItem.xorDecode(""), ElwStockInfoFragment.class.getName(), muted, permissionNeed);
        tabs.add(tab);

        tab = new TabObject(RootBeer.G_4(""), MarketStateNoticeFragment.class.getName(), muted, permissionNeed);
        tabs.add(tab);

        tab = new TabObject(ListBalanceSixTextItem.xorDecode(""), TabFragment.class.getName(), muted, permissionNeed);
        tabs.add(tab);

        return tabs;
    }

    private ElwCurrentPriceTabOrderAdapter() {

        tabs = new ArrayList<>();

        // A null or empty result counts as "nothing saved" and selects the defaults. A saved list
        // is copied by reference into a new list.
        List<TabObject> userTabs = LoginManager.getInstance().getElwCurrentPriceTabOrder();

        if(userTabs == null || userTabs.size() == 0) {
            tabs.addAll(createTabList());
        } else {
            tabs.addAll(userTabs);
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public List<TabObject> getTabs() {
        // Callers get the live internal list, so changes they make to it persist for every later
        // caller.
        return tabs;
    }
}
