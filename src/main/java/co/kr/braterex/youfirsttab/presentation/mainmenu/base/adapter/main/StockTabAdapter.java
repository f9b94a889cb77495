/*
 * Builds the five fixed top-level stock tabs: favorites, current price, normal trade, advanced
 * trade and balance. Each instance builds its own list in the constructor. TAB_DETAIL names the
 * position of the current-price tab, so other code can select it.
 */
package co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main;

import co.kr.braterex.youfirsttab.presentation.balance.BalanceFragment;
import co.kr.braterex.youfirsttab.presentation.currentPrice.CurrentPriceFragment;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.FavoriteStockFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;
import co.kr.braterex.youfirsttab.presentation.securityCenter.SecurityServiceRegisteredInfo;
import co.kr.braterex.youfirsttab.presentation.trade.stock.advancedOrder.TradeStockAdvancedFragment;
import co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.TradeStockFragment;
import co.kr.braterex.youfirsttab.protocol.checker.CertificateRequester;

import java.util.ArrayList;
import java.util.List;

public class StockTabAdapter implements BaseTabAdapter {

    private ArrayList<TabObject> tabs;

    /**
     * Indexes 0 to 4 follow the order of the add calls in the constructor.
     */
    public static int TAB_ORDER_0 = 0;
    public static int TAB_ORDER_1 = 1;
    public static int TAB_ORDER_2 = 2;
    public static int TAB_ORDER_3 = 3;
    public static int TAB_ORDER_4 = 4;

    /**
     * Set to 1, the current-price tab, when the class loads. Reassigning TAB_ORDER_1 later does
     * not change it.
     */
    public static int TAB_DETAIL = TAB_ORDER_1;

    /**
     * The two trade tabs and the balance tab pass true as the fourth argument, and the two viewing
     * tabs pass false.
     */
    public StockTabAdapter() {
        tabs = new ArrayList<>();

        TabObject tab;

        // favorite
        tab = new TabObject(CertificateRequester.decodeText(""), FavoriteStockFragment.class.getName(), false, false);
        tabs.add(tab);

        // current price
        tab = new TabObject(SecurityServiceRegisteredInfo.decode(""), CurrentPriceFragment.class.getName(), false, false);
        tabs.add(tab);

        // trade
        tab = new TabObject(CertificateRequester.decodeText(""), TradeStockFragment.class.getName(), false, true);
        tabs.add(tab);

        tab = new TabObject(SecurityServiceRegisteredInfo.decode(""), TradeStockAdvancedFragment.class.getName(), false, true);
        tabs.add(tab);

        // balance
        tab = new TabObject(CertificateRequester.decodeText(""), BalanceFragment.class.getName(), false, true);
        tabs.add(tab);
    }

    @Override
    public int getCount() {
        // Five for a newly built instance.
        return tabs.size();
    }

    @Override
    public List<TabObject> getTabs() {
        // Returns the same list each time, so changes a caller makes to it persist.
        return tabs;
    }
}
