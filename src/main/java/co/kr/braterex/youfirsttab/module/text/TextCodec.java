package co.kr.braterex.youfirsttab.module.text;

public class TextCodec {

    public static String xorText(String text) { return text; }
}
