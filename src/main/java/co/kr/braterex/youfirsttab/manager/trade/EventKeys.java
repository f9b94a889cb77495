package co.kr.braterex.youfirsttab.manager.trade;

public class EventKeys {

    public static String decode(String text) { return text; }
    public static String decodeKey(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String decodeText(String text) { return text; }
}
