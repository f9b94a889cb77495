package co.kr.braterex.youfirsttab.module.Login;

public interface LoginResultListener {
    void onResult(boolean success, String message, boolean retry);
}
