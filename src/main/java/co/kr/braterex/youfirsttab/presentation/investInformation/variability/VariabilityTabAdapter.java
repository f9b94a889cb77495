/*
 * Supplies the two tabs of the volatility screen: a list tab backed by VariabilityItemFragment,
 * then a note tab backed by VariabilityNoteFragment. Each TabObject carries a title, the fragment
 * class name that VariabilityFragment instantiates, and two flags that are both false. The list is
 * built once in the constructor, and getCount and getTabs read it.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.variability;

import co.kr.braterex.youfirsttab.presentation.certificationCenter.fingerprint.delete.FingerprintCertViewHolder;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.list.FavoriteStockListItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import java.util.ArrayList;
import java.util.List;

public class VariabilityTabAdapter implements BaseTabAdapter {

    private ArrayList<TabObject> tabs = null;

    public static int itemTabType = 1;
    public static int noteTabType = 2;
    public static int defaultTabType = 0;

    public VariabilityTabAdapter() {
        this.tabs = new ArrayList<TabObject>();
        this.tabs.add(new TabObject(FavoriteStockListItem.decodeText(""), VariabilityItemFragment.class.getName(), Boolean.valueOf(false), Boolean.valueOf(false)));
        this.tabs.add(new TabObject(FingerprintCertViewHolder.xorString(""), VariabilityNoteFragment.class.getName(), Boolean.valueOf(false), Boolean.valueOf(false)));
    }

    @Override
    public int getCount() {
        return this.tabs.size();
    }

    @Override
    public List<TabObject> getTabs() {
        // Returns the internal list itself, so changes made by a caller also change this adapter's
        // tabs and its count.
        return this.tabs;
    }

}
