package co.kr.braterex.youfirsttab.manager.m;

public class f {

    public static String G(String text) { return text; }
}
