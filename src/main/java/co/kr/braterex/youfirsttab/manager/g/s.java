package co.kr.braterex.youfirsttab.manager.g;

public class s {

    public static String G_3(String text) { return text; }
}
