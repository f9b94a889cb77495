/*
 * Marks the shared CertificateSession as FAILURE and passes it to its callback, returning false;
 * the incoming message is not used.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import co.kr.braterex.youfirsttab.protocol.api.StringChecker;

class TransferFailureCallback implements StringChecker {
    final CertificateSession transfer;

    TransferFailureCallback(CertificateSession transfer) {
        this.transfer = transfer;
    }

    @Override
    public boolean isValid(String message) {
        // Set first so onResult sees FAILURE.
        this.transfer.transferType = CertificateSession.TransferType.FAILURE;
        this.transfer.callback.onResult(this.transfer);
        return false;
    }
}
