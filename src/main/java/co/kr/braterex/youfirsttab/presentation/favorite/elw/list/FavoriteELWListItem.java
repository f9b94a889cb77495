package co.kr.braterex.youfirsttab.presentation.favorite.elw.list;

public class FavoriteELWListItem {

    public static String decode(String text) { return text; }
    public static String decodeObfuscated(String text) { return text; }
    public static String decodeText(String text) { return text; }
}
