/*
 * Builds the fixed list of three tabs shown on the investment situation screen, each pairing a
 * title with the class name of the fragment to show. The fragment reads the list through getTabs
 * and uses list positions as tab indexes.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.investSituation;

import co.kr.braterex.youfirsttab.module.certification.FormRecord;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.InvestorFragment;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.ProgramTotalFragment;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.tradeaverage.TradeAverageFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import java.util.ArrayList;
import java.util.List;

import wings.net.socket.SocketReader;

public class InvestSituationTabAdapter implements BaseTabAdapter {
    private ArrayList<TabObject> tabs = new ArrayList<>();

    /**
     * Insertion order sets the tab positions: investor at 0, program totals at 1, trade average at
     * 2, matching the constants below.
     */
    public InvestSituationTabAdapter() {
        tabs.add(new TabObject(FormRecord.decode(""), InvestorFragment.class.getName(), false, false));
        tabs.add(new TabObject(SocketReader.decodeString(""), ProgramTotalFragment.class.getName(), false, false));
        tabs.add(new TabObject(FormRecord.decode(""), TradeAverageFragment.class.getName(), false, false));
    }

    /**
     * These indexes mirror the order of the constructor's add calls; reordering those calls
     * changes which fragment each index opens.
     */
    public static int TAB_INVESTOR = 0;
    public static int TAB_PROGRAM = 1;
    public static int TAB_TRADE_AVERAGE = 2;

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public List<TabObject> getTabs() {
        // Returns the adapter's own list, so changes made by a caller alter these tabs.
        return tabs;
    }
}
