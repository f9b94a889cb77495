/*
 * Builds a single news tab with false for both flags and exposes it through getCount and getTabs.
 */
package co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main;

import co.kr.braterex.youfirsttab.manager.securestore.DeviceUtils;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;
import co.kr.braterex.youfirsttab.presentation.media.NewsFragment;

import java.util.ArrayList;
import java.util.List;

public class MediaTabAdapter implements BaseTabAdapter {

    private ArrayList<TabObject> tabs;

    /**
     * The only valid index, since exactly one tab is added.
     */
    public static int TAB_ORDER_0 = 0;

    public MediaTabAdapter() {
        tabs = new ArrayList<>();

        TabObject tab;

        // news
        tab = new TabObject(DeviceUtils.decodeXor(""), NewsFragment.class.getName(), false, false);
        tabs.add(tab);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public List<TabObject> getTabs() {
        // Returns the internal one-element list, not a copy.
        return tabs;
    }
}
