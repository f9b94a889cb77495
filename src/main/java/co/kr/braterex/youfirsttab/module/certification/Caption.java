package co.kr.braterex.youfirsttab.module.certification;

public class Caption {

    public static String xorText(String text) { return text; }
}
