package co.kr.braterex.youfirsttab.manager.trade;

public class PathConstants {

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String decodeValue(String text) { return text; }
    public static String xorString(String text) { return text; }
}
