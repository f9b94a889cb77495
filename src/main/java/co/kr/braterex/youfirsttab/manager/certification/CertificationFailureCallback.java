/*
 * Failure path of requestAdditionalCert: whatever message arrives, it reports false to the
 * CertificationCallback and returns false from isValid.
 */
package co.kr.braterex.youfirsttab.manager.certification;

import co.kr.braterex.youfirsttab.protocol.api.StringChecker;

class CertificationFailureCallback implements StringChecker {
    final CertificationCallback callback;

    CertificationFailureCallback(CertificationCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isValid(String message) {
        this.callback.onResult(false);
        return false;
    }

}
