/*
 * Shows an error alert and then marks the shared CertificateSession as FAILURE and hands it to its
 * callback, so each call ends with a failed result.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import android.app.AlertDialog;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.ProfileData;
import co.kr.braterex.youfirsttab.presentation.currentPrice.AskPriceFluctuation;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;

class AlertErrorCallback implements StringChecker {
    final CertificateSession transfer;

    @Override
    public boolean isValid(String message) {
        Object result;
        // The fixed text replaces the server message only when delay info exists and the delay
        // type is ACTIVE; in every other case the message is kept and a suffix is appended.
        if (this.transfer.hasDelayInfo && this.transfer.delayType == CertificateSession.DelayType.ACTIVE) {
            result = AskPriceFluctuation.decode("");
        } else {
            StringBuilder builder = new StringBuilder();
            builder.insert(0, message).append(ProfileData.decode(""));
            result = builder.toString();
        }

        String text = (String) result;
        new AlertDialog.Builder(KBApplication.getInstance().getCurrentActivity()).setTitle(R.string.alert_dialog_title).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
        // Set before onResult so the callback receives the session already marked as failed.
        this.transfer.transferType = CertificateSession.TransferType.FAILURE;
        this.transfer.callback.onResult(this.transfer);
        return true;
    }

    AlertErrorCallback(CertificateSession transfer) {
        this.transfer = transfer;
    }
}
