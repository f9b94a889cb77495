/*
 * Runs when the confirm button of a dialog is pressed. It asks the handler's owning flow to verify
 * with the handler's token and save set to true, then marks the user as logged in.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import android.content.DialogInterface;

import co.kr.braterex.youfirsttab.module.Login.LoginManager;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    ConfirmClickListener(CertVerifyHandler callback) {
        this.owner = callback;
    }

    final CertVerifyHandler owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.requestVerification(owner.token, true);
        LoginManager.getInstance().setLoggedIn(true);
    }
}
