package co.kr.braterex.youfirsttab.module.certification;

public class Listing {

    public static String xorText(String text) { return text; }
}
