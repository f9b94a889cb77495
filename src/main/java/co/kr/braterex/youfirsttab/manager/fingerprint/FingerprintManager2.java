package co.kr.braterex.youfirsttab.manager.fingerprint;

import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationData;

import com.selvetra.ks.KSCertificate;

import java.util.Vector;

/**
 * Signatures of requests with the fingerprint certificate: finds it by subject DN and signs while the
 * fingerprint SDK's automatic signing (after the login fingerprint) is in force.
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
}
