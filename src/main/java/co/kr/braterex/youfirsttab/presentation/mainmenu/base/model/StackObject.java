package co.kr.braterex.youfirsttab.presentation.mainmenu.base.model;

public class StackObject {

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String decodeText(String text) { return text; }
}
