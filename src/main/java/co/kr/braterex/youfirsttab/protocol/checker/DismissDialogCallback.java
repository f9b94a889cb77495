package co.kr.braterex.youfirsttab.protocol.checker;

import co.kr.braterex.youfirsttab.module.settings.ListenerRegistry;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.util2.Tracker;

/**
 * Error path of the verification call: logs the failure, dismisses the request's progress dialog
 * and returns false.
 */
class DismissDialogCallback implements StringChecker {
    final CertificationRequest request;

    DismissDialogCallback(CertificationRequest request) {
        this.request = request;
    }

    @Override
    public boolean isValid(String message) {
        Tracker.recordScreen(CertificationRequest.getLogTag(), ListenerRegistry.decode(""));
        // Throws NullPointerException if progressDialog was never set, as when verification starts
        // without the first callback.
        this.request.progressDialog.dismiss();
        return false;
    }
}
