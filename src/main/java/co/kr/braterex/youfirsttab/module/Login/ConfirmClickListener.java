/*
 * Dialog button handler that ends the current login attempt: it clears the LoginManager session,
 * hides its progress dialog and then marks the app as needing a new login.
 */
package co.kr.braterex.youfirsttab.module.Login;

import android.content.DialogInterface;

import co.kr.braterex.youfirsttab.manager.AppManager;

class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    final LoginManager loginManager;

    ConfirmClickListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.loginManager.clearSession();
        this.loginManager.hideProgressDialog();
        AppManager.getInstance().setNeedsRelogin(true);
    }
}
