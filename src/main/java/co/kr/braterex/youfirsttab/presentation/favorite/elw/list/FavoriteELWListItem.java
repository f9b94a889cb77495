package co.kr.braterex.youfirsttab.presentation.favorite.elw.list;

import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;
import co.kr.braterex.youfirsttab.presentation.favorite.FavoriteListItem;

public class FavoriteELWListItem extends FavoriteListItem {

    private final DerivativeInfo info;
    public Number volume = 0;

    public FavoriteELWListItem(DerivativeInfo info) {
        this.info = info;
    }

    public DerivativeInfo getInfo() {
        return info;
    }

    public static String decode(String text) { return text; }
    public static String decodeObfuscated(String text) { return text; }
    public static String decodeText(String text) { return text; }
}
