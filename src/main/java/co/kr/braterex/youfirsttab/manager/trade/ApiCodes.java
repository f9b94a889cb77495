package co.kr.braterex.youfirsttab.manager.trade;

public class ApiCodes {

    public static String decode(String text) { return text; }
    public static String xorText(String text) { return text; }
}
