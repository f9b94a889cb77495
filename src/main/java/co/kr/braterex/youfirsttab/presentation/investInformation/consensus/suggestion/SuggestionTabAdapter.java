/*
 * Supplies two tabs for the consensus suggestion screen, the item view and the firm view, each a
 * title plus the fragment class name to create. They are kept in insertion order, and getCount and
 * getTabs both read that one list, which getTabs returns itself rather than a copy.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.consensus.suggestion;

import co.kr.braterex.youfirsttab.module.certification.Photo;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import java.util.ArrayList;
import java.util.List;

import wings.ui.util.InquiryTitleResolver;

public class SuggestionTabAdapter implements BaseTabAdapter {
    public static int itemTabIndex = 1;
    public static int firmTabIndex = 2;
    public static int defaultTabIndex = 0;
    private ArrayList<TabObject> tabs = new ArrayList<TabObject>();

    public SuggestionTabAdapter() {
        tabs.add(new TabObject(Photo.xorText(""), SuggestionItemFragment.class.getName(), false, false));
        tabs.add(new TabObject(InquiryTitleResolver.resolveTitle(""), SuggestionFirmFagment.class.getName(), false, false));
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public List<TabObject> getTabs() {
        return tabs;
    }

}
