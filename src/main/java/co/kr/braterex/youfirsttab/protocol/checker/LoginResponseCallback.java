/*
 * Interprets a login response. A matching status always shows a fixed alert. Otherwise it either
 * shows an attempt-count alert or, when alerts are not requested, notifies the flow's result
 * listener.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import android.app.AlertDialog;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.login.ResponseField;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.util2.Tracker;

import java.util.ArrayList;
import java.util.Locale;

class LoginResponseCallback implements ListValidator {
    final CertificationFlow flow;
    /**
     * When true, a non-matching status ends with an alert instead of notifying the listener.
     */
    final boolean showAlertOnly;

    @Override
    public boolean isAllowed(ArrayList<?> list, String message) {
        Object status = list.get(ResponseField.Response.STATUS.ordinal());
        boolean matches = status.equals(MainHandler.xorDecode(""));
        // Parsed before branching, so a non-numeric count throws NumberFormatException even when
        // the status matches.
        int attemptCount = Integer.parseInt((String) list.get(ResponseField.Response.COUNT.ordinal()));
        String text;
        if (matches) {
            text = Tracker.xorDecode("");
            new AlertDialog.Builder(KBApplication.getInstance().getCurrentActivity()).setTitle(R.string.alert_dialog_title).setMessage(text).setCancelable(false).setPositiveButton(android.R.string.ok, null).show();
        } else if (this.showAlertOnly) {
            // Five or more attempts use a fixed message; fewer fill the count into a format
            // string, so a count of 3 gives a message containing 3.
            text = attemptCount >= 5 ? MainHandler.xorDecode("") : String.format(Locale.getDefault(), Tracker.xorDecode(""), attemptCount);
            new AlertDialog.Builder(KBApplication.getInstance().getCurrentActivity()).setTitle(R.string.alert_dialog_title).setMessage(text).setCancelable(false).setPositiveButton(android.R.string.ok, null).show();
        } else {
            // Only this branch notifies the listener; the alert branches do not.
            this.flow.callback.onCertificationResult(this.flow);
        }

        return true;
    }

    LoginResponseCallback(CertificationFlow flow, boolean showAlertOnly) {
        this.flow = flow;
        this.showAlertOnly = showAlertOnly;
    }
}
