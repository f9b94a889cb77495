/*
 * Builds the five fixed tabs of the investment-information menu: investment situation, consensus,
 * power sector, hot items and volatility. All of them pass false for both flags. The constructor
 * fills the list, and the getters read it afterwards.
 */
package co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main;

import co.kr.braterex.youfirsttab.presentation.favorite.elw.add.ELWSelectItemList;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.ConsensusFragment;
import co.kr.braterex.youfirsttab.presentation.investInformation.hotItem.HotItemFragment;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.InvestSituationFragment;
import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.PowerSectorFragment;
import co.kr.braterex.youfirsttab.presentation.investInformation.variability.VariabilityFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;
import co.kr.braterex.youfirsttab.presentation.securityCenter.SecurityServiceRegisteredInfo;

import java.util.ArrayList;
import java.util.List;

public class InvestTabAdapter implements BaseTabAdapter {

    private ArrayList<TabObject> tabs;

    /**
     * Indexes 0 to 4 match the five tabs added in the constructor.
     */
    public static int TAB_ORDER_0 = 0;
    public static int TAB_ORDER_1 = 1;
    public static int TAB_ORDER_2 = 2;
    public static int TAB_ORDER_3 = 3;
    public static int TAB_ORDER_4 = 4;

    /**
     * The list is only assigned in the constructor, so placing the getters above it in the source
     * has no effect, because they can only run after construction.
     */
    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public List<TabObject> getTabs() {
        // Returns the internal list, not a copy.
        return tabs;
    }

    /**
     * Tabs appear in the order of these add calls. Inserting a tab means shifting the TAB_ORDER
     * constants that follow it.
     */
    public InvestTabAdapter() {
        tabs = new ArrayList<>();

        TabObject tab;

        // - 투자현황
        tab = new TabObject(ELWSelectItemList.xorDecode(""), InvestSituationFragment.class.getName(), false, false);
        tabs.add(tab);

        // - 컨센서스
        tab = new TabObject(SecurityServiceRegisteredInfo.decode(""), ConsensusFragment.class.getName(), false, false);
        tabs.add(tab);

        // - 파워섹터
        tab = new TabObject(ELWSelectItemList.xorDecode(""), PowerSectorFragment.class.getName(), false, false);
        tabs.add(tab);

        // - 핫아이템
        tab = new TabObject(SecurityServiceRegisteredInfo.decode(""), HotItemFragment.class.getName(), false, false);
        tabs.add(tab);

        // - 투서기변동성지수
        tab = new TabObject(ELWSelectItemList.xorDecode(""), VariabilityFragment.class.getName(), false, false);
        tabs.add(tab);

    }
}
