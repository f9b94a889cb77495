package co.kr.braterex.youfirsttab.module.certification;

public class Event {

    public static String decryptString(String text) { return text; }
    public static String xorText(String text) { return text; }
}
