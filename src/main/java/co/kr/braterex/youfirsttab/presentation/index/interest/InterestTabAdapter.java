/*
 * Lists the two tabs of the interest section in a fixed order, the funds fragment first and the
 * indicator fragment second. Each TabObject gets a title and the fragment's class name, and
 * getCount reports the list size.
 */
package co.kr.braterex.youfirsttab.presentation.index.interest;

import co.kr.braterex.youfirsttab.manager.trade.FilterParams;
import co.kr.braterex.youfirsttab.manager.securestore.DeviceUtils;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import java.util.ArrayList;
import java.util.List;

public class InterestTabAdapter implements BaseTabAdapter {

    //////////////////////////////////////////
    // View variable
    //////////////////////////////////////////
    private ArrayList<TabObject> tabs = new ArrayList<TabObject>();

    //////////////////////////
    // Public api
    ///////////////////////////
    @Override
    public List<TabObject> getTabs(){ return tabs; }

    /**
     * Static and so shared by every instance; this class never reads them. By list position, index
     * 0 is the funds tab and index 1 is the indicator tab.
     */
    public static int defaultIndex = 1;
    public static int selectedIndex = 0;    // default index 0

    /**
     * Add order fixes the tab positions that the index fields above refer to.
     */
    public InterestTabAdapter() {

        tabs.add(new TabObject(FilterParams.getTitle(""), InterestFundsFragment.class.getName() , false, false));
        tabs.add(new TabObject(DeviceUtils.decodeXor(""), InterestIndicatorFragment.class.getName(), false, false));
    }

    @Override
    public int getCount() { return tabs.size();    }

}
