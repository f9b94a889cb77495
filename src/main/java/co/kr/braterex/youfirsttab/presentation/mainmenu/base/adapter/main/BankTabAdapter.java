/*
 * Defines the four fixed tabs of the banking menu. They are rebuilt on each construction with no
 * saved ordering, so every instance holds its own list in the same order.
 */
package co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main;

import co.kr.braterex.youfirsttab.presentation.banking.connection.BankingConnectionGroupFragment;
import co.kr.braterex.youfirsttab.presentation.banking.delay.BankingTransferDelayGroupFragment;
import co.kr.braterex.youfirsttab.presentation.banking.inquiry.BankingSimpleInquiryGroupFragment;
import co.kr.braterex.youfirsttab.presentation.banking.transfer.BankingTransferGroupFragment;
import co.kr.braterex.youfirsttab.presentation.currentPrice.AskPriceFluctuation;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.MenuEventObject;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import java.util.ArrayList;
import java.util.List;

public class BankTabAdapter implements BaseTabAdapter {

    private ArrayList<TabObject> tabs;

    /**
     * Indexes 0 to 3 match the four tabs the constructor adds, in the same order.
     */
    public static int TAB_ORDER_0 = 0;
    public static int TAB_ORDER_1 = 1;
    public static int TAB_ORDER_2 = 2;
    public static int TAB_ORDER_3 = 3;

    /**
     * All four banking tabs pass false then true as the last two arguments, so they differ from
     * the quote tabs that pass false twice.
     */
    public BankTabAdapter() {
        tabs = new ArrayList<>();

        TabObject tab;

        // this makes tab
        tab = new TabObject(AskPriceFluctuation.decrypt(""), BankingTransferGroupFragment.class.getName(), false, true);
        tabs.add(tab);

        // inquiry
        tab = new TabObject(MenuEventObject.decode(""), BankingSimpleInquiryGroupFragment.class.getName(), false, true);
        tabs.add(tab);

        // connection
        tab = new TabObject(AskPriceFluctuation.decrypt(""), BankingConnectionGroupFragment.class.getName(), false, true);
        tabs.add(tab);

        tab = new TabObject(MenuEventObject.decode(""), BankingTransferDelayGroupFragment.class.getName(), false, true);
        tabs.add(tab);
    }

    @Override
    public int getCount() {
        // Always 4 for a freshly built instance, unless a caller has changed the list returned by
        // getTabs.
        return tabs.size();
    }

    @Override
    public List<TabObject> getTabs() {
        // The same list object on every call, not a copy.
        return tabs;
    }
}
