package co.kr.braterex.youfirsttab.module.certification;

public class Badge {

    public static String xorText(String text) { return text; }
}
