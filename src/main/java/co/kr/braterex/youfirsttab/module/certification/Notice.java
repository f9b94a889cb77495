package co.kr.braterex.youfirsttab.module.certification;

public class Notice {

    public static String xorText(String text) { return text; }
}
