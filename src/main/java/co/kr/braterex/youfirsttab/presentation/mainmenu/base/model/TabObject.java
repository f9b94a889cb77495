package co.kr.braterex.youfirsttab.presentation.mainmenu.base.model;

public class TabObject {

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String decodeValue(String text) { return text; }
    public static String getExtraKey(String text) { return text; }
    public static String xorDecode(String text) { return text; }
}
