package co.kr.braterex.youfirsttab.module.certification;

public class q {

    public static String G_3(String text) { return text; }
}
