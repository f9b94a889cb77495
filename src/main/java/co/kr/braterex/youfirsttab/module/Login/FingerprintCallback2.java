/*
 * Receives the fingerprint step's result for a login. A byte result is stored on the manager, the
 * certificate's subject DN is saved as the device token, and then an encrypted send is issued with
 * the manager's recertification callback. A text result instead posts to the main thread, clears
 * the session there and shows the message as an alert only when it is non-empty.
 */
package co.kr.braterex.youfirsttab.module.Login;

import co.kr.braterex.youfirsttab.manager.fingerprint.FingerprintDataListener;
import co.kr.braterex.youfirsttab.manager.securestore.AuthTokenStore;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationData;
import co.kr.braterex.youfirsttab.util2.MainHandler;

class FingerprintCallback2 implements FingerprintDataListener {
    final LoginManager login;
    final CertificationData certificate;

    FingerprintCallback2(LoginManager loginManager, CertificationData certificationData) {
        this.login = loginManager;
        this.certificate = certificationData;
    }

    @Override
    public void onBytesResult(byte[] data) {
        this.login.encryptedData = data;
        AuthTokenStore.getInstance().setDeviceToken(this.certificate.certificate.getSubjectDn());
        this.login.sendEncrypted(this.login.recertCallback);
    }

    @Override
    public void onTextResult(String message) {
        MainHandler.getMainHandler().post(() -> {
            login.clearSession();
            if (!message.isEmpty()) {
                login.showAlert(message);
            }
        });
    }
}
