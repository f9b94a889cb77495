/*
 * Supplies the two tabs of the exception-assignment screen: the constructor adds a service-info
 * entry and then a service-inquiry entry, each with a decoded title and the fragment class name
 * that AssignExceptionActivity instantiates. Insertion order gives positions 0 and 1, matching
 * TAB_SERVICE_INFO and TAB_SERVICE_INQUIRY.
 */
package co.kr.braterex.youfirsttab.presentation.securityCenter.assignException;

import co.kr.braterex.youfirsttab.module.certification.FormRecord;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import java.util.ArrayList;
import java.util.List;

import wings.ui.util.InquiryTitleResolver;

/**
 * Assign Exception Tab Adapter
 */
public class AssignExceptionTabAdapter implements BaseTabAdapter {

    public static int TAB_SERVICE_INFO = 0;
    public static int TAB_SERVICE_INQUIRY = 1;

    private ArrayList<TabObject> tabs = new ArrayList<TabObject>();


    public AssignExceptionTabAdapter() {

        // Both boolean arguments of each entry receive this false value.
        Boolean firstFragment = false;

        tabs.add(new TabObject(FormRecord.decode(""), AssignExceptionServiceInfoFragment.class.getName(), firstFragment, firstFragment));

        tabs.add(new TabObject(InquiryTitleResolver.resolve(""), AssignExceptionServiceInquiryFragment.class.getName(), firstFragment, firstFragment));
    }

    @Override
    public List<TabObject> getTabs() {
        // Hands out the internal list, so caller edits change the adapter's tabs.
        return tabs;
    }

    @Override
    public int getCount() {
        // Two after construction.
        return tabs.size();
    }
}
