package co.kr.braterex.youfirsttab.module.certification;

public class Message2 {

    public static String xorText(String text) { return text; }
}
