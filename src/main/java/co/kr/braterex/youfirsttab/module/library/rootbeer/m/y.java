package co.kr.braterex.youfirsttab.module.library.rootbeer.m;

public class y {

    public static String G(String text) { return text; }
}
