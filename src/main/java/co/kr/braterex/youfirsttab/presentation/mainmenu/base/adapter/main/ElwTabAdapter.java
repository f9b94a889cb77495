/*
 * Builds the four fixed top-level ELW tabs: favorites, current price, trade and balance. A new
 * list is built in each constructor call, and the getters read it.
 */
package co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main;

import co.kr.braterex.youfirsttab.presentation.balance.BalanceFragment;
import co.kr.braterex.youfirsttab.presentation.currentPrice.elw.ElwCurrentPriceFragment;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.FavoriteELWFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;
import co.kr.braterex.youfirsttab.presentation.trade.elw.order.TradeELWFragment;

import app.net.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import wings.codec.StringEscape;

public class ElwTabAdapter implements BaseTabAdapter {

    private ArrayList<TabObject> tabs;

    /**
     * Indexes 0 to 3 match the order in which the tabs are added below.
     */
    public static int TAB_ORDER_0 = 0;
    public static int TAB_ORDER_1 = 1;
    public static int TAB_ORDER_2 = 2;
    public static int TAB_ORDER_3 = 3;

    /**
     * Balance reuses the same BalanceFragment class name as the stock menu. Only the trade and
     * balance tabs pass true as the fourth argument.
     */
    public ElwTabAdapter() {
        tabs = new ArrayList<>();

        TabObject tab;

        // favorite
        tab = new TabObject(NetworkUtil.decode(""), FavoriteELWFragment.class.getName(), false, false);
        tabs.add(tab);

        // current price
        tab = new TabObject(StringEscape.unscramble(""), ElwCurrentPriceFragment.class.getName(), false, false);
        tabs.add(tab);

        // trade
        tab = new TabObject(NetworkUtil.decode(""), TradeELWFragment.class.getName(), false, true);
        tabs.add(tab);

        // balance
        tab = new TabObject(StringEscape.unscramble(""), BalanceFragment.class.getName(), false, true);
        tabs.add(tab);
    }

    @Override
    public int getCount() {
        // Returns 4 unless the list returned by getTabs has been changed.
        return tabs.size();
    }

    @Override
    public List<TabObject> getTabs() {
        // Returns the same list object each time, not a copy.
        return tabs;
    }
}
