package co.kr.braterex.youfirsttab.presentation.favorite.stock.list;

import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.presentation.favorite.FavoriteListItem;

public class FavoriteStockListItem extends FavoriteListItem {

    private final MasterItem masterItem;
    public Number tradingVolume = 0;

    public FavoriteStockListItem(MasterItem masterItem) {
        this.masterItem = masterItem;
    }

    public MasterItem getMasterItem() {
        return masterItem;
    }

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String decodeText(String text) { return text; }
    public static String xorDecode(String text) { return text; }
}
