/*
 * Supplies the fixed tab list for the index chart screen: four TabObjects, each pairing a decoded
 * title with the class name of the fragment IndexChartFragment instantiates for that tab. The list
 * is built fresh in each constructor call, and getTabs hands out the internal list itself rather
 * than a copy.
 */
package co.kr.braterex.youfirsttab.presentation.index.chart;

import co.kr.braterex.youfirsttab.module.certification.StatSheet;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStockGroup;
import co.kr.braterex.youfirsttab.presentation.index.chart.business.BusinessIndexFragment;
import co.kr.braterex.youfirsttab.presentation.index.chart.major.MajorIndexFragment;
import co.kr.braterex.youfirsttab.presentation.index.chart.total.TotalIndexFragment;
import co.kr.braterex.youfirsttab.presentation.index.chart.world.WorldIndexCharFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import java.util.ArrayList;
import java.util.List;

public class IndexChartTabAdapter implements BaseTabAdapter {

    public static int TAB_TYPE_ONE = 1;
    public static int TAB_TYPE_TWO = 2;
    public static int TAB_TYPE_THREE= 3;
    public static int  lastTabIndex = 0;

    private ArrayList<TabObject> tabs = new ArrayList<>();

    public IndexChartTabAdapter() {
        // Explicit indices 0 to 3 match tab positions in the TabLayout: total, major, world, then
        // business index fragments.
        tabs.add(0, new TabObject(FavoriteStockGroup.decodeString(""), TotalIndexFragment.class.getName(), false, false));
        tabs.add(1, new TabObject(StatSheet.xorText(""), MajorIndexFragment.class.getName(), false, false));
        tabs.add(2, new TabObject(FavoriteStockGroup.decodeString(""), WorldIndexCharFragment.class.getName(), false, false));
        tabs.add(3, new TabObject(StatSheet.xorText(""), BusinessIndexFragment.class.getName(), false, false));

    }

    @Override
    public int getCount() {
        // Always 4 after construction, because the constructor adds exactly four entries.
        return tabs.size();
    }

    @Override
    public List<TabObject> getTabs() {
        // Returns the live internal list, so changes made by a caller show up in this adapter too.
        return tabs;
    }

}
