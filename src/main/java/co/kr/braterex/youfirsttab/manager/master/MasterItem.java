package co.kr.braterex.youfirsttab.manager.master;

public class MasterItem {

    public static String decodeString(String text) { return text; }
    public static String decodeText(String text) { return text; }
    public static String decodeValue(String text) { return text; }
    public static String xorDecode(String text) { return text; }
}
