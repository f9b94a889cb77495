/*
 * Builds a fixed list of three TabObjects in display order, each pairing a title from a string
 * helper with the class name of the fragment that tab opens. InvestorFragment takes this list once
 * through getTabs.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor;

import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.manager.trade.ApiCodes;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import java.util.ArrayList;
import java.util.List;

public class InvestorTabAdapter implements BaseTabAdapter {
    /**
     * These indexes match the order in which the constructor adds the tabs; they are public static
     * and not final, so other code can reassign them.
     */
    public static int TAB_TOTAL   = 0;
    public static int TAB_DAILY   = 1;
    public static int TAB_TYPE    = 2;

    private ArrayList<TabObject> tabs;

    public InvestorTabAdapter() {
        tabs = new ArrayList<>();

        tabs.add(new TabObject(ApiCodes.xorText(""), InvestorTotalFragment.class.getName(), false, false));
        tabs.add(new TabObject(MainHandler.xorDecode(""), InvestorDailyFragment.class.getName(), false, false));
        tabs.add(new TabObject(ApiCodes.xorText(""), InvestorTypeFragment.class.getName(), false, false));
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public List<TabObject> getTabs() {
        // Returns the adapter's own list rather than a copy, so changes made by a caller also
        // change what getCount reports.
        return tabs;
    }
}
