package co.kr.braterex.youfirsttab.presentation.favorite.stock.list;

public class FavoriteStockListItem {

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String decodeText(String text) { return text; }
    public static String xorDecode(String text) { return text; }
}
