package co.kr.braterex.youfirsttab.module.model;

public class StatusText {

    public static String decode(String text) { return text; }
}
