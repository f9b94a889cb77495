package co.kr.braterex.youfirsttab.module.Login;

public class LoginStrings {

    public static String decryptString(String text) { return text; }
}
