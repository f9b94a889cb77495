package co.kr.braterex.youfirsttab.presentation.mainmenu.base.quickaction;

public class QuickActionItem {

    public static String decode(String text) { return text; }
    public static String decodeValue(String text) { return text; }
    public static String xorDecode(String text) { return text; }
}
