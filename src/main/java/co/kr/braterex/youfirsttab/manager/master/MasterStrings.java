package co.kr.braterex.youfirsttab.manager.master;

public class MasterStrings {

    public static String decode(String text) { return text; }
}
