package co.kr.braterex.youfirsttab.module.Login;

public class LoginController {

    public static String decryptString(String text) { return text; }
}
