/*
 * Maps each top-level menu key to its tab list and its popup icon. Each key is decoded once when
 * the class loads. createTabMap builds fresh tab adapters on every call and stores the "all menu"
 * key with a null list. Both maps use LinkedHashMap, so iterating over them follows insertion
 * order.
 */
package co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.MarketEventType;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestinfoItemOneTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainMenuAdapter {

    /**
     * Static fields initialize in the order they are written, so all of these keys are set before
     * MENU_STOCK reads stockMenuKey.
     */
    public static String stockMenuKey = ListInvestinfoItemOneTextItem.decode("");
    public static String elwMenuKey = MarketEventType.decode("");
    public static String mediaMenuKey = ListInvestinfoItemOneTextItem.decode("");
    public static String investMenuKey = MarketEventType.decode("");
    public static String indexMenuKey = ListInvestinfoItemOneTextItem.decode("");
    public static String bankMenuKey = MarketEventType.decode("");
    public static String customerCenterMenuKey = ListInvestinfoItemOneTextItem.decode("");
    public static String allMenuKey = MarketEventType.decode("");

    /**
     * Holds a copy of stockMenuKey taken when the class loads. Moving this line above stockMenuKey
     * would leave it null, and reassigning stockMenuKey later does not update it.
     */
    public static String MENU_STOCK = stockMenuKey;

    public MainMenuAdapter() {

    }

    /**
     * Constructs a new adapter for each menu on every call, so each map gets its own tab lists. If
     * two keys decoded to equal strings, the later put would replace the earlier entry while
     * keeping the earlier position.
     */
    public Map<String, List<TabObject>> createTabMap() {
        Map<String, List<TabObject>> rst = new LinkedHashMap<>();

        rst.put(stockMenuKey, new StockTabAdapter().getTabs());
        rst.put(elwMenuKey, new ElwTabAdapter().getTabs());
        rst.put(mediaMenuKey, new MediaTabAdapter().getTabs());
        rst.put(investMenuKey, new InvestTabAdapter().getTabs());
        rst.put(indexMenuKey, new IndexTabAdapter().getTabs());
        rst.put(bankMenuKey, new BankTabAdapter().getTabs());
        rst.put(customerCenterMenuKey, new CustomerCenterTabAdapter().getTabs());
        // Callers must handle a null list for allMenuKey; containsKey still returns true for it.
        rst.put(allMenuKey, null);// except popup menu

        return rst;
    }

    /**
     * Icons are keyed the same way as the tab map, but there is no entry for
     * customerCenterMenuKey, so get returns null for that key.
     */
    public Map<String, Integer> createIconMap() {
        Map<String, Integer> rst = new LinkedHashMap<>();

        rst.put(stockMenuKey, R.drawable.popup_menu_stock);
        rst.put(elwMenuKey, R.drawable.popup_menu_elw);
        rst.put(mediaMenuKey, R.drawable.popup_menu_media);
        rst.put(investMenuKey, R.drawable.popup_menu_invest);
        rst.put(indexMenuKey, R.drawable.popup_menu_index);
        rst.put(bankMenuKey, R.drawable.popup_menu_bank);
        rst.put(allMenuKey, R.drawable.popup_menu_all_menu);

        return rst;
    }
}
