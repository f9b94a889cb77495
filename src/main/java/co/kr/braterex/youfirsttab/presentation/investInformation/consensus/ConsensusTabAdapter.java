/*
 * Supplies the consensus tab list: a suggestion tab and then a finance tab, in that order, each
 * pairing a decrypted title with the fragment class name to build.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.consensus;

import co.kr.braterex.youfirsttab.presentation.banking.common.OrganInfo;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.FinanceFragment;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.suggestion.SuggestionFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import java.util.ArrayList;
import java.util.List;

public class ConsensusTabAdapter implements BaseTabAdapter {

    /**
     * Filled once in the constructor. getTabs returns this list itself rather than a copy, so
     * callers share it and see any change made to it.
     */
    private ArrayList<TabObject> tabs = new ArrayList<TabObject>();

    public static int defaultTabId = 0;
    public static int suggestionTabId = 1;
    public static int financeTabId = 2;

    public ConsensusTabAdapter() {
        tabs.add(new TabObject(OrganInfo.decrypt(""), SuggestionFragment.class.getName(), false, false));
        tabs.add(new TabObject(OrganInfo.decrypt(""), FinanceFragment.class.getName(), false, false));
    }

    @Override
    public List<TabObject> getTabs() {
        return tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }
}
