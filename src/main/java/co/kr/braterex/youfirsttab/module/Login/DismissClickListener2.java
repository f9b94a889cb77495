/*
 * Dialog button listener that reports a failed login, with no message and no retry, to the
 * manager's result callback.
 */
package co.kr.braterex.youfirsttab.module.Login;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
    final LoginManager login;

    DismissClickListener2(LoginManager loginManager) {
        this.login = loginManager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        login.callback.onLoginResult(false, null, false);
    }
}
