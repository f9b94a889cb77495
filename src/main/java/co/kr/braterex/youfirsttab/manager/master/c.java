package co.kr.braterex.youfirsttab.manager.master;

public class c {

    public static String G(String text) { return text; }
}
