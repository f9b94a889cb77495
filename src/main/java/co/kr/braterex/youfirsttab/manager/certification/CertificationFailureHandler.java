/*
 * Failure path of requestCertification: for any message it reports false to the AuthCallback and
 * returns false.
 */
package co.kr.braterex.youfirsttab.manager.certification;

import co.kr.braterex.youfirsttab.protocol.api.StringChecker;

class CertificationFailureHandler implements StringChecker {
    final AuthCallback callback;

    CertificationFailureHandler(AuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isValid(String message) {
        this.callback.onResult(false);
        return false;
    }
}
