/*
 * Dialog button handler that calls LoginManager.requestTokenCheck and then continueLogin, in that
 * order, so the token check is requested before the login resumes.
 */
package co.kr.braterex.youfirsttab.module.Login;

import android.content.DialogInterface;

class ResetAndRetryClickListener implements android.content.DialogInterface.OnClickListener {
    final LoginManager loginManager;

    ResetAndRetryClickListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.loginManager.requestTokenCheck();
        this.loginManager.continueLogin();
    }
}
