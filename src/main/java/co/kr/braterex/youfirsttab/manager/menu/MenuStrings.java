package co.kr.braterex.youfirsttab.manager.menu;

public class MenuStrings {

    public static String decode(String text) { return text; }
}
