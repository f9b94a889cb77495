package co.kr.braterex.youfirsttab.presentation.mainmenu.base.quickaction;

public class QuickActionWindow {

    public static String decode(String text) { return text; }
    public static String decodeMessage(String text) { return text; }
    public static String xorDecode(String text) { return text; }
}
