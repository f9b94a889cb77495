package co.kr.braterex.youfirsttab.module.certification;

public class Article {

    public static String xorText(String text) { return text; }
}
