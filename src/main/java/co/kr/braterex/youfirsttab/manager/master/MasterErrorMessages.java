package co.kr.braterex.youfirsttab.manager.master;

public class MasterErrorMessages {

    public static String decode(String text) { return text; }
    public static String decodeText(String text) { return text; }
    public static String xorDecode(String text) { return text; }
}
