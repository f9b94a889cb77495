package co.kr.braterex.youfirsttab.manager.AccountInfo;

public class Decoder {

    public static String decode(String text) { return text; }
}
