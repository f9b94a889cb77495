package co.kr.braterex.youfirsttab.manager.fingerprint;

import android.app.Activity;
import android.content.Intent;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationData;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationManager;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.fingerprint.FingerprintRegisterActivity;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestProgramTotalSixTextItem;

import com.dalronia.certmanager.FingerprintCertManager;
import com.dalronia.securedata.SecureData;
import com.selvetra.ks.KSCertificate;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Signatures of requests with the fingerprint certificate: finds it by subject DN and signs while the
 * fingerprint SDK's automatic signing (after the login fingerprint) is in force. Puts a stored certificate under
 * the fingerprint and takes one off, each after the fingerprint is given.
 */
public class FingerprintManager2 {

    private static FingerprintManager2 instance;

    public static synchronized FingerprintManager2 getInstance() {
        if (instance == null) {
            instance = new FingerprintManager2();
        }
        return instance;
    }

    /** The fingerprint certificate with this subject DN, or null. */
    public CertificationData findData(String subjectDn) {
        Vector<KSCertificate> certificates = FingerprintManager.getInstance().certManager.getCertificateList();
        if (certificates == null || subjectDn == null) {
            return null;
        }
        for (KSCertificate certificate : certificates) {
            if (certificate.getSubjectDn().equalsIgnoreCase(subjectDn.trim())) {
                return new CertificationData(certificate);
            }
        }
        return null;
    }

    /** The signature of data, or null when the fingerprint has to be asked again. */
    public byte[] signData(CertificationData certData, byte[] data) {
        if (certData == null) {
            return null;
        }
        return FingerprintManager.getInstance().certManager.koscomSign_Auto(certData.certificate, data);
    }

    /**
     * Asks for the fingerprint of the certificate with this subject DN (it signs the subject DN): listener.onTimeout()
     * once the fingerprint is given, onFailure with the error text otherwise (empty when there is no such certificate).
     */
    public void authenticate(String subjectDn, FingerprintFailureListener listener) {
        CertificationData certData = findData(subjectDn);
        if (certData == null) {
            listener.onFailure("");
            return;
        }
        FingerprintManager.getInstance().authenticate(certData, subjectDn.getBytes(), new FingerprintDataListener() {
            @Override
            public void onBytesResult(byte[] data) {
                listener.onTimeout();
            }

            @Override
            public void onTextResult(String message) {
                listener.onFailure(message);
            }
        });
    }

    /** Whether the fingerprint SDK can be used (a reader with an enrolled fingerprint); true readies it first. */
    public boolean isFingerprintEnabled(boolean initialize) {
        FingerprintCertManager certManager = FingerprintManager.getInstance().certManager;
        return (initialize ? certManager.init() : certManager.getLastErrorCode()) == 0;
    }

    /** The certificates kept under the fingerprint. */
    public List<CertificationData> getCertificates() {
        List<CertificationData> list = new ArrayList<>();
        Vector<KSCertificate> certificates = FingerprintManager.getInstance().certManager.getCertificateList();
        if (certificates != null) {
            for (KSCertificate certificate : certificates) {
                list.add(new CertificationData(certificate));
            }
        }
        return list;
    }

    /** Puts the stored certificate of subjectDn, opened with password, under the fingerprint once it is given. */
    public void registerCertificate(String subjectDn, String password, FingerprintCallback callback) {
        CertificationData certData = CertificationManager.getInstance().findCertificate(subjectDn);
        if (certData == null) {
            callback.onAuthenticationError("");
            return;
        }
        FingerprintCertManager certManager = FingerprintManager.getInstance().certManager;
        certManager.setFingerprintCertManagerCallback(callback(callback));
        certManager.saveCertAndKeyWithFingerprint(certData.certificate, new SecureData(password.getBytes()));
    }

    /** Takes the certificate of subjectDn off the fingerprint once it is given. */
    public void removeCertificate(String subjectDn, FingerprintMessageListener listener) {
        CertificationData certData = findData(subjectDn);
        if (certData == null) {
            listener.onMessage("");
            return;
        }
        FingerprintCertManager certManager = FingerprintManager.getInstance().certManager;
        certManager.setFingerprintCertManagerCallback(callback(new FingerprintCallback() {
            @Override
            public void onAuthenticated() {
                listener.onStatusChanged(subjectDn);
            }

            @Override
            public void onAuthenticationError(String message) {
                listener.onMessage(message);
            }
        }));
        certManager.deleteCertAndKeyWithFingerprint(certData.certificate);
    }

    /**
     * Offers the fingerprint for the certificate just issued under certificationKey: opens its fingerprint
     * registration and tells listener that the issue screen may go (an empty message when there is no such
     * certificate).
     */
    public void startListening(String certificationKey, FingerprintMessageListener listener) {
        CertificationData certData = CertificationManager.getInstance().parseCertificate(certificationKey);
        Activity activity = KBApplication.getInstance().getCurrentActivity();
        if (certData == null || activity == null) {
            listener.onMessage("");
            return;
        }
        Intent intent = new Intent(activity, FingerprintRegisterActivity.class);
        intent.putExtra(ListInvestProgramTotalSixTextItem.decode(""), certData.certificate.getSubjectDn());
        activity.startActivity(intent);
        listener.onStatusChanged(certData.certificate.getSubjectDn());
    }

    private FingerprintCertManager.Callback callback(FingerprintCallback callback) {
        FingerprintCertManager certManager = FingerprintManager.getInstance().certManager;
        return new FingerprintManager.SdkCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                callback.onAuthenticationError(String.valueOf(errString));
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintCertManager.OPERATION operation, int result, byte[] bytes) {
                if (result < 0) {
                    callback.onAuthenticationError(certManager.getLastErrorString());
                } else {
                    callback.onAuthenticated();
                }
            }
        };
    }
}
