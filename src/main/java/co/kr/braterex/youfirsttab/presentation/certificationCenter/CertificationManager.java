package co.kr.braterex.youfirsttab.presentation.certificationCenter;

import android.content.Context;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.manager.securestore.AuthTokenStore;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;

import com.dalronia.securedata.SecureData;
import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSCertificateLoader;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSSign;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The certificates stored in the app (through the certificate library com.selvetra.ks): finds one by its
 * subject DN, checks its validity and signs data with it.
 */
public class CertificationManager {

    /** The folder (label) of the certificate library that holds the app's certificates. */
    static final String CERT_LABEL = "NPKI";

    /** Days before the end of validity from which the user is told that the certificate runs out. */
    private static final long RENEWAL_DAYS = 30;

    public enum CertVerifyResult { VALID, NEEDS_CONFIRM, REJECTED }

    public interface CertVerifyListener {
        void onCertVerify(CertVerifyResult result, CertificationData data, String aliasPath, String message);
    }

    private static CertificationManager instance;

    private final Context context;

    CertificationManager(Context context) {
        this.context = context;
    }

    public static synchronized CertificationManager getInstance() {
        if (instance == null) {
            instance = new CertificationManager(KBApplication.appContext);
        }
        return instance;
    }

    /** The certificates stored in the app. */
    public List<CertificationData> getCertificates() {
        List<CertificationData> list = new ArrayList<>();
        try {
            for (KSCertificate certificate : KSCertificateLoader.getCertificateListfromAppWithGpki(context, CERT_LABEL)) {
                list.add(new CertificationData(certificate));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public boolean isEmpty() {
        return getCertificates().isEmpty();
    }

    /** The stored certificate with this subject DN, or null. */
    public CertificationData findCertificate(String subjectDn) {
        for (CertificationData data : getCertificates()) {
            if (data.certificate.getSubjectDn().equalsIgnoreCase(String.valueOf(subjectDn).trim())) {
                return data;
            }
        }
        return null;
    }

    /**
     * Finds the certificate of subjectDn and tells listener whether it can sign: VALID, NEEDS_CONFIRM when it
     * runs out within RENEWAL_DAYS (the message is its end date), REJECTED when it is missing or has run out.
     * The password is checked when signing.
     */
    public void findCertificate(String subjectDn, String password, CertVerifyListener listener) {
        CertificationData data = findCertificate(subjectDn);
        if (data == null || data.certificate.isExpiredTime() != 0) {
            listener.onCertVerify(CertVerifyResult.REJECTED, data, null, null);
            return;
        }
        String aliasPath = data.certificate.getCertPath();
        long left;
        try {
            left = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(data.certificate.getNotAfter()).getTime() - new Date().getTime();
        } catch (ParseException e) {
            left = 0;
        }
        if (left < RENEWAL_DAYS * 24 * 60 * 60 * 1000) {
            listener.onCertVerify(CertVerifyResult.NEEDS_CONFIRM, data, aliasPath, data.notAfterDate);
        } else {
            listener.onCertVerify(CertVerifyResult.VALID, data, aliasPath, null);
        }
    }

    /** Whether the password opens the login certificate (the one of the stored subject DN). */
    public boolean isValidCertificate(String password) {
        CertificationData data = findCertificate(AuthTokenStore.getInstance().getSubjectDn());
        if (data == null) {
            return false;
        }
        try {
            signData(data, new byte[1], password);
            return true;
        } catch (KSException e) {
            return false;
        }
    }

    /** Signs the bytes of packet with the certificate, opened with password. */
    public byte[] sign(CertificationData data, PacketBuffer packet, String password) throws KSException {
        return signData(data, packet.getBytes(), password);
    }

    public byte[] signData(CertificationData data, byte[] bytes, String password) throws KSException {
        return KSSign.koscomSign(data.certificate, bytes, new SecureData(password.getBytes()));
    }
}
