package co.kr.braterex.youfirsttab.module.library.rootbeer;

public class RootBeer {

    public static String G_4(String text) { return text; }
    public static String decode(String text) { return text; }
}
