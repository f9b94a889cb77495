package co.kr.braterex.youfirsttab.module.certification;

public class x {

    public static String G(String text) { return text; }
}
