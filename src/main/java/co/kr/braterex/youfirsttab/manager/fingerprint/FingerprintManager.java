package co.kr.braterex.youfirsttab.manager.fingerprint;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationData;

import com.dalronia.certmanager.FingerprintCertManager;

/**
 * Login with a fingerprint: signs the login data with a certificate that the fingerprint SDK
 * (FingerprintCertManager) keeps under the fingerprint.
 */
public class FingerprintManager {

    private static FingerprintManager instance;

    final FingerprintCertManager certManager;

    /** The screen that shows the next authenticate's fingerprint ask (FingerprintDialogFragment); it hears the SDK too. */
    private FingerprintCertManager.Callback dialog;

    private static final FingerprintCertManager.Callback NO_SCREEN = new SdkCallback() {
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintCertManager.OPERATION operation, int result, byte[] bytes) {
        }
    };

    FingerprintManager(FingerprintCertManager certManager) {
        this.certManager = certManager;
    }

    public static synchronized FingerprintManager getInstance() {
        if (instance == null) {
            instance = new FingerprintManager(new FingerprintCertManager(KBApplication.appContext));
        }
        return instance;
    }

    /** Stops a fingerprint authentication under way. */
    public void reset() {
        certManager.cancelFingerprintAuthentication();
    }

    /** Readies the fingerprint SDK (its key store and folder). */
    public void prepare() {
        certManager.init();
    }

    public void setDialog(FingerprintCertManager.Callback dialog) {
        this.dialog = dialog;
    }

    /** Asks for the fingerprint, then signs data with the certificate of certData; the result goes to listener. */
    public void authenticate(CertificationData certData, byte[] data, FingerprintDataListener listener) {
        FingerprintCertManager.Callback screen = dialog == null ? NO_SCREEN : dialog;
        dialog = null;
        certManager.setFingerprintCertManagerCallback(new SdkCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                screen.onAuthenticationError(errMsgId, errString);
                listener.onTextResult(String.valueOf(errString));
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                screen.onAuthenticationHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationFailed() {
                screen.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintCertManager.OPERATION operation, int result, byte[] bytes) {
                screen.onAuthenticationSucceeded(operation, result, bytes);
                if (bytes == null) {
                    listener.onTextResult(certManager.getLastErrorString());
                } else {
                    listener.onBytesResult(bytes);
                }
            }
        });
        certManager.koscomSign(certData.certificate, data);
    }

    /** The SDK's callback with nothing to do on a hint or on a fingerprint not recognised (the SDK asks again). */
    abstract static class SdkCallback implements FingerprintCertManager.Callback {
        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        }

        @Override
        public void onAuthenticationFailed() {
        }
    }
}
