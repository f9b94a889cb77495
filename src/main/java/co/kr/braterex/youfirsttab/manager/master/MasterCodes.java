package co.kr.braterex.youfirsttab.manager.master;

public class MasterCodes {

    public static String decodeString(String text) { return text; }
}
