package co.kr.braterex.youfirsttab.manager.master;

public class MarketEventType {

    public static String decode(String text) { return text; }
    public static String decodeObfuscated(String text) { return text; }
    public static String decodeValue(String text) { return text; }
}
