/*
 * Runnable that, when run, passes the error code given at construction to
 * LoginManager.handleResultCode. The result is therefore handled on whichever thread runs the
 * task.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import co.kr.braterex.youfirsttab.module.Login.LoginManager;

class LoginRetryTask implements Runnable {
    final AccountInfoHandler handler;
    final int errorCode;

    LoginRetryTask(AccountInfoHandler handler, int errorCode) {
        this.handler = handler;
        this.errorCode = errorCode;
    }

    @Override // java.lang.Runnable
    public void run() {
        LoginManager.getInstance().handleResultCode(this.errorCode);
    }
}
