/*
 * Builds the four fixed tabs of the index menu: world indexes, index chart, exchange rates and
 * interest rates. All of them pass false for both flags. Each instance builds its own list in the
 * constructor.
 */
package co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main;

import co.kr.braterex.youfirsttab.module.net.NetCodec;
import co.kr.braterex.youfirsttab.presentation.index.chart.IndexChartFragment;
import co.kr.braterex.youfirsttab.presentation.index.exchange.ExchangeFragment;
import co.kr.braterex.youfirsttab.presentation.index.interest.InterestFragment;
import co.kr.braterex.youfirsttab.presentation.index.world.WorldIndexFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import fcl.ui.chart.ChartValueUpdater;

import java.util.ArrayList;
import java.util.List;

public class IndexTabAdapter implements BaseTabAdapter {

    private ArrayList<TabObject> tabs;

    /**
     * Indexes 0 to 3 in the order the constructor adds the tabs.
     */
    public static int TAB_ORDER_0 = 0;
    public static int TAB_ORDER_1 = 1;
    public static int TAB_ORDER_2 = 2;
    public static int TAB_ORDER_3 = 3;

    /**
     * The labels alternate between two decoders, but the order of the tabs depends only on the
     * order of the add calls.
     */
    public IndexTabAdapter() {
        tabs = new ArrayList<>();

        TabObject tab;

        // world
        tab = new TabObject(ChartValueUpdater.xorDecode(""), WorldIndexFragment.class.getName(), false, false);
        tabs.add(tab);

        // index chart
        tab = new TabObject(NetCodec.decodeObfuscated(""), IndexChartFragment.class.getName(), false, false);
        tabs.add(tab);

        // exchange
        tab = new TabObject(ChartValueUpdater.xorDecode(""), ExchangeFragment.class.getName(), false, false);
        tabs.add(tab);

        // interest
        tab = new TabObject(NetCodec.decodeObfuscated(""), InterestFragment.class.getName(), false, false);
        tabs.add(tab);
    }

    @Override
    public int getCount() {
        // Counts the tabs in this instance's list.
        return tabs.size();
    }

    @Override
    public List<TabObject> getTabs() {
        // Callers receive the internal list itself, so changes they make are seen by getCount.
        return tabs;
    }
}
