package co.kr.braterex.youfirsttab.module.certificate;

public class CertificateStrings {

    public static String decode(String text) { return text; }
}
