package co.kr.braterex.youfirsttab.presentation.mainmenu.base.model;

public class TabEventObject {

    public static String decode(String text) { return text; }
}
