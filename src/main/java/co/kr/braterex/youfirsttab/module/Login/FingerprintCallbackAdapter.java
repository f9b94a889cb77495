/*
 * Bridges a FingerprintDataListener to a FingerprintCallback. A text result is passed on as a
 * failure with the text as the error, and a byte result is passed on as a success carrying the
 * bytes.
 */
package co.kr.braterex.youfirsttab.module.Login;

import co.kr.braterex.youfirsttab.manager.fingerprint.FingerprintDataListener;

class FingerprintCallbackAdapter implements FingerprintDataListener {
    final FingerprintCallback callback;
    final LoginManager loginManager;

    FingerprintCallbackAdapter(LoginManager loginManager, FingerprintCallback fingerprintCallback) {
        this.loginManager = loginManager;
        this.callback = fingerprintCallback;
    }

    @Override
    public void onTextResult(String data) {
        this.callback.onResult(false, null, data);
    }

    @Override
    public void onBytesResult(byte[] data) {
        this.callback.onResult(true, data, null);
    }
}
