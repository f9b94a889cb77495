/*
 * Builds the fixed tab list of the exchange screen: index 0 opens ExchangePriceFragment and index
 * 1 opens ExchangeChartFragment, each referenced by class name so it can be instantiated later.
 */
package co.kr.braterex.youfirsttab.presentation.index.exchange;

import co.kr.braterex.youfirsttab.module.certification.FormRecord;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;
import co.kr.braterex.youfirsttab.presentation.trade.stock.TradeCallPriceCell;

import java.util.ArrayList;
import java.util.List;

public class ExchangeTabAdapter implements BaseTabAdapter {

    /**
     * Static, so each value is shared by every instance and by any code that assigns it.
     */
    public static int initialTab = 1;
    public static int sharedIndex = 0;

    private ArrayList<TabObject> tabs;

    @Override
    public List<TabObject> getTabs() {
        return tabs;
    }

    public ExchangeTabAdapter() {
        tabs = new ArrayList<TabObject>();

        // Insertion order fixes the tab positions, so getCount returns 2.
        tabs.add(new TabObject(FormRecord.decode(""), ExchangePriceFragment.class.getName(), false, false));
        tabs.add(new TabObject(TradeCallPriceCell.xorString(""), ExchangeChartFragment.class.getName(), false, false));
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

}// end class
