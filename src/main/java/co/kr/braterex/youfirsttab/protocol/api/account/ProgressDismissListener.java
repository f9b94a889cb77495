/*
 * Dismisses its progress dialog when isValid is called, if the dialog exists and is showing, and
 * returns false for every message.
 */
package co.kr.braterex.youfirsttab.protocol.api.account;

import android.app.ProgressDialog;

import co.kr.braterex.youfirsttab.protocol.api.StringChecker;

class ProgressDismissListener implements StringChecker {
    final ProgressDialog dialog;

    @Override
    public boolean isValid(String errorMessage) {
        ProgressDialog panel = this.dialog;
        if (panel != null && panel.isShowing()) {
            this.dialog.dismiss();
        }
        return false;
    }

    ProgressDismissListener(ProgressDialog dialog) {
        this.dialog = dialog;
    }
}
