package co.kr.braterex.youfirsttab.manager.common;

public class RequestKeys {

    public static String decodeXor(String text) { return text; }
}
