package co.kr.braterex.youfirsttab.presentation.securityCenter;

public class SecurityCenterActivity_CertificationCenter {

    public static String decode(String text) { return text; }
    public static String decodeValue(String text) { return text; }
    public static String xorDecode(String text) { return text; }
}
