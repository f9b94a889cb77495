package co.kr.braterex.youfirsttab.module.certification;

public class k {

    public static String G(String text) { return text; }
}
