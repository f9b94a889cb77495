/*
 * Dialog button handler that reports a failed login to the owning LoginManager's callback, passing
 * false, no data and false, and does nothing else.
 */
package co.kr.braterex.youfirsttab.module.Login;

import android.content.DialogInterface;

class NegativeClickListener implements android.content.DialogInterface.OnClickListener {
    final LoginManager loginManager;

    NegativeClickListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.loginManager.callback.onLoginResult(false, null, false);
    }
}
