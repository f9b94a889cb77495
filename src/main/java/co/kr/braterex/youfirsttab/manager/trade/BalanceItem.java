package co.kr.braterex.youfirsttab.manager.trade;

public class BalanceItem {

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String decryptString(String text) { return text; }
    public static String xorText(String text) { return text; }
}
