/*
 * Builds the four fixed customer-center tabs: notices, events, event request and customer center.
 * Each new instance builds its own list.
 */
package co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main;

import co.kr.braterex.youfirsttab.module.certification.ScoreBoard;
import co.kr.braterex.youfirsttab.presentation.banking.common.OrganInfo;
import co.kr.braterex.youfirsttab.presentation.customerCenter.CustomerCenterFragment;
import co.kr.braterex.youfirsttab.presentation.customerCenter.EventFragment;
import co.kr.braterex.youfirsttab.presentation.customerCenter.EventRequestFragment;
import co.kr.braterex.youfirsttab.presentation.customerCenter.NoticeFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import java.util.ArrayList;
import java.util.List;

public class CustomerCenterTabAdapter implements BaseTabAdapter {

    private ArrayList<TabObject> tabs;

    /**
     * Indexes 0 to 3 follow the order in which the constructor adds the tabs.
     */
    public static int TAB_ORDER_0 = 0;
    public static int TAB_ORDER_1 = 1;
    public static int TAB_ORDER_2 = 2;
    public static int TAB_ORDER_3 = 3;

    public CustomerCenterTabAdapter() {
        tabs = new ArrayList<>();

        TabObject tab;

        tab = new TabObject(ScoreBoard.decode(""), NoticeFragment.class.getName(), false, false);
        tabs.add(tab);

        tab = new TabObject(OrganInfo.decrypt(""), EventFragment.class.getName(), false, false);
        tabs.add(tab);

        // This is the only tab in this adapter that passes true for both flags; the other three
        // pass false, false.
        tab = new TabObject(ScoreBoard.decode(""), EventRequestFragment.class.getName(), true, true);
        tabs.add(tab);

        tab = new TabObject(OrganInfo.decrypt(""), CustomerCenterFragment.class.getName(), false, false);
        tabs.add(tab);
    }

    @Override
    public int getCount() {
        // Reports the size of the list the constructor filled.
        return tabs.size();
    }

    @Override
    public List<TabObject> getTabs() {
        // Returns the internal list, so edits made through it persist for this instance.
        return tabs;
    }
}
