package co.kr.braterex.youfirsttab.presentation.securityCenter;

public class SecurityServiceRegisteredInfo {

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
}
