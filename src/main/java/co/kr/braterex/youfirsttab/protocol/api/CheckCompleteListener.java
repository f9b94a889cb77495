/*
 * Connects the certificate check back to a ProtocolApi. When CertificateRequester reports a
 * result, it sets checkPassed and calls execute again, and that second pass sends the request.
 */
package co.kr.braterex.youfirsttab.protocol.api;

import co.kr.braterex.youfirsttab.protocol.checker.CertificateRequester;
import co.kr.braterex.youfirsttab.protocol.checker.ResultCallback;

class CheckCompleteListener implements ResultCallback {
    final ProtocolApi api;

    CheckCompleteListener(ProtocolApi outer) {
        this.api = outer;
    }

    @Override
    public void onResult(CertificateRequester requester) {
        this.api.checkPassed = true;
        this.api.execute();
    }
}
