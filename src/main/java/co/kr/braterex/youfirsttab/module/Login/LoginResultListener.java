/*
 * Callback receiving login outcome: success flag, optional message, retry flag.
 */
package co.kr.braterex.youfirsttab.module.Login;

public interface LoginResultListener {
    void onLoginResult(boolean success, String message, boolean retry);
}
