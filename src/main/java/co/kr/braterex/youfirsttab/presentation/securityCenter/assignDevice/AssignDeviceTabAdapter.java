/*
 * Defines the tabs of the device-assignment screen: the constructor builds three TabObject
 * entries, each pairing a decoded title with the class name of the fragment to show, and
 * AssignDeviceActivity reads them through getTabs. The list order sets the tab positions, so the
 * TAB_ constants 0, 1 and 2 line up with the info, subscription and inquiry entries.
 */
package co.kr.braterex.youfirsttab.presentation.securityCenter.assignDevice;

import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoDailyStockRightItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import app.buffer.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Assign Device Tab Adapter
 */
public class AssignDeviceTabAdapter implements BaseTabAdapter {

    public static int TAB_SERVICE_INFO = 0; // 서비스정보
    public static int TAB_SERVICE_SUBSCRIPTION = 1; // 서비스가입
    public static int TAB_SERVICE_INQUIRY = 2; // 서비스조회

    private ArrayList<TabObject> tabs = new ArrayList<TabObject>();


    public AssignDeviceTabAdapter() {

        // The same false value is passed as both boolean arguments of every entry.
        Boolean firstFragment = false;

        tabs.add(new TabObject(CommonUtils2.xorDecode(""), AssignDeviceServiceInfoFragment.class.getName(), firstFragment, firstFragment));

        tabs.add(new TabObject(ListInvestInfoDailyStockRightItem.decodeText(""), AssignDeviceServiceSubscriptionFragment.class.getName(), firstFragment, firstFragment));

        tabs.add(new TabObject(CommonUtils2.xorDecode(""), AssignDeviceServiceInquiryFragment.class.getName(), firstFragment, firstFragment));
    }

    @Override
    public List<TabObject> getTabs() {
        // Returns the internal list itself, not a copy, so a caller that edits it changes this
        // adapter's tabs.
        return tabs;
    }

    @Override
    public int getCount() {
        // Three after construction.
        return tabs.size();
    }
}
