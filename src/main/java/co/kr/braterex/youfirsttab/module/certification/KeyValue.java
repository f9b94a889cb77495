package co.kr.braterex.youfirsttab.module.certification;

public class KeyValue {

    public static String xorText(String text) { return text; }
}
