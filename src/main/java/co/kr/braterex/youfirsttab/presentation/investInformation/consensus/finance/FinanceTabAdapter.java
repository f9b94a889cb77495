/*
 * Builds the fixed list of four finance tabs that a tab host reads through getCount and getTabs.
 * Each entry pairs a decoded title with the class name of the fragment to show, and the list order
 * sets each tab's position.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance;

import co.kr.braterex.youfirsttab.module.certification.Article;
import co.kr.braterex.youfirsttab.presentation.currentPrice.AskPriceFluctuation;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import java.util.ArrayList;
import java.util.List;

public class FinanceTabAdapter implements BaseTabAdapter {

    /**
     * These indexes match the order of the add calls in the constructor: statement 0, bill 1, flow
     * table 2, disposal bill 3. Changing that order without updating them points callers at the
     * wrong fragment.
     */
    public static int defaultTabIndex = 0;
    public static int flowTabIndex = 2;
    public static int billTabIndex = 1;
    public static int disposalTabIndex = 3;

    private ArrayList<TabObject> tabs = new ArrayList<TabObject>();

    public FinanceTabAdapter()
    {
        tabs.add(new TabObject(Article.xorText(""), FinanceStatementFragment.class.getName(), false, false));
        tabs.add(new TabObject(AskPriceFluctuation.decrypt(""), FinanceBillFragment.class.getName(), false, false));
        tabs.add(new TabObject(Article.xorText(""), FinanceFlowTableFragment.class.getName(), false, false));
        tabs.add(new TabObject(AskPriceFluctuation.decrypt(""), FinanceDisposalBillFragment.class.getName(), false, false));
    }

    @Override
    public int getCount() {

        return tabs.size();
    }

    @Override
    public List<TabObject> getTabs() {

        // Returns the live list rather than a copy, so a caller that changes it also changes what
        // getCount reports.
        return tabs;
    }
}
