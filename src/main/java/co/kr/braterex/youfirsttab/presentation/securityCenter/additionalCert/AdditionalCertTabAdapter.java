/*
 * Lists the three additional-certificate tabs in a fixed order: service information, subscription
 * and inquiry, each with a decoded title and the class name of its fragment. The index constants
 * match that order.
 */
package co.kr.braterex.youfirsttab.presentation.securityCenter.additionalCert;

import co.kr.braterex.youfirsttab.module.certification.Product;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import java.util.ArrayList;
import java.util.List;

import wings.net.NetworkUtils;

public class AdditionalCertTabAdapter implements BaseTabAdapter {
    private ArrayList<TabObject> tabObjects;

    /**
     * These indexes match the order in which the constructor adds the tabs.
     */
    public static int INFO_TAB = 0;
    public static int SUBSCRIPTION_TAB = 1;
    public static int INQUIRY_TAB = 2;

    public AdditionalCertTabAdapter() {
        tabObjects = new ArrayList<>();
        tabObjects.add(new TabObject(NetworkUtils.decodeString(""), AdditionalCertServiceInfoFragment.class.getName(), false, false));
        tabObjects.add(new TabObject(Product.xorText(""), AdditionalCertServiceSubscriptionFragment.class.getName(), false, false));
        tabObjects.add(new TabObject(NetworkUtils.decodeString(""), AdditionalCertServiceInquiryFragment.class.getName(), false, false));
    }

    @Override
    public int getCount() {
        return tabObjects.size();
    }

    @Override
    public List<TabObject> getTabs() {
        // Returns the internal list without copying it, so changes made by the caller change this
        // adapter's tabs.
        return tabObjects;
    }
}
