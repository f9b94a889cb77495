package co.kr.braterex.youfirsttab.module.common;

public class IErrorHandler {

    public static String flipStringBitsMask(String text) { return text; }
}
