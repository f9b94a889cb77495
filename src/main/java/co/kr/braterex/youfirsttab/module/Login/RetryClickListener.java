/*
 * Dialog button handler that resumes the login through LoginManager.continueLogin, without
 * reporting a result or changing any state itself.
 */
package co.kr.braterex.youfirsttab.module.Login;

import android.content.DialogInterface;

class RetryClickListener implements android.content.DialogInterface.OnClickListener {
    final LoginManager loginManager;

    RetryClickListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.loginManager.continueLogin();
    }
}
