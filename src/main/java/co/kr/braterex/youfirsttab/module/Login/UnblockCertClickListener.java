/*
 * Dialog button handler that reports a failed login to the LoginManager callback and then opens
 * UnblockCertActivity from the app's current activity.
 */
package co.kr.braterex.youfirsttab.module.Login;

import android.content.DialogInterface;
import android.content.Intent;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.unblockcert.UnblockCertActivity;

class UnblockCertClickListener implements android.content.DialogInterface.OnClickListener {
    final LoginManager loginManager;

    UnblockCertClickListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The failure is reported first, so the callback runs before the new screen is requested.
        this.loginManager.callback.onLoginResult(false, null, false);
        // The current activity serves both as the Intent's context and as the one that starts it.
        Intent intent = new Intent(KBApplication.getInstance().getCurrentActivity(), UnblockCertActivity.class);
        KBApplication.getInstance().getCurrentActivity().startActivity(intent);
    }
}
