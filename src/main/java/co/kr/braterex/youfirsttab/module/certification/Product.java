package co.kr.braterex.youfirsttab.module.certification;

public class Product {

    public static String decode(String text) { return text; }
    public static String xorText(String text) { return text; }
}
