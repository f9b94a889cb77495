/*
 * Sets FAILURE on the shared CertificateSession, passes it to its callback and returns false
 * without using the message.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import co.kr.braterex.youfirsttab.protocol.api.StringChecker;

class TransferResultCallback implements StringChecker {
    final CertificateSession transfer;

    @Override
    public boolean isValid(String message) {
        // Set before onResult so the callback gets the failed state.
        this.transfer.transferType = CertificateSession.TransferType.FAILURE;
        this.transfer.callback.onResult(this.transfer);
        return false;
    }

    TransferResultCallback(CertificateSession transfer) {
        this.transfer = transfer;
    }
}
