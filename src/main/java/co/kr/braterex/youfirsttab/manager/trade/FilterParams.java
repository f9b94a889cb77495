package co.kr.braterex.youfirsttab.manager.trade;

public class FilterParams {

    public static String decode(String text) { return text; }
    public static String decodeText(String text) { return text; }
    public static String getTitle(String text) { return text; }
}
