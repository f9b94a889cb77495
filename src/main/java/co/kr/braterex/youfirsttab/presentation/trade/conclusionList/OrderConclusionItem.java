package co.kr.braterex.youfirsttab.presentation.trade.conclusionList;

public class OrderConclusionItem {

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String xorDecode(String text) { return text; }
}
