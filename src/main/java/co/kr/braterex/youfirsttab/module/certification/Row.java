package co.kr.braterex.youfirsttab.module.certification;

public class Row {

    public static String xorText(String text) { return text; }
}
