package co.kr.braterex.youfirsttab.presentation.certificationCenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.manager.securestore.AuthTokenStore;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;

import com.dalronia.securedata.SecureData;
import com.selvetra.ks.KSCertRelay;
import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSCertificateLoader;
import com.selvetra.ks.KSCertificateManager;
import com.selvetra.ks.KSCmpClient;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSSign;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The certificates stored in the app (through the certificate library com.selvetra.ks): finds one by its
 * subject DN, checks its validity and signs data with it; issues, renews, re-encrypts, deletes and moves them.
 * The certificate centre's operations answer on the screen's Handler: what 1 when done, another value when
 * refused, obj a CertResult (code, title, message).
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

    /** The move to the phone: how often and how many times the relay is asked for the certificate. */
    private static final long MOVE_POLL_MILLIS = 1000;
    private static final int MOVE_POLLS = 300;

    private final Context context;
    private final Handler poller = new Handler(Looper.getMainLooper());
    private Handler moveHandler;
    private String moveCode;
    private int movePolls;
    private final Runnable movePoll = new Runnable() {
        @Override
        public void run() {
            pollMove();
        }
    };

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

    /** Whether the password opens the certificate. */
    public boolean checkPassword(CertificationData data, String password) {
        try {
            signData(data, new byte[1], password);
            return true;
        } catch (KSException e) {
            return false;
        }
    }

    /** Re-encrypts the stored key of the certificate under newPassword. */
    public void changePassword(Handler handler, CertificationData data, String password, String newPassword) {
        post(handler, KSCertificateManager.changePwd(data.certificate, new SecureData(password.getBytes()), new SecureData(newPassword.getBytes())));
    }

    public void deleteCertificate(Handler handler, CertificationData data) {
        post(handler, KSCertificateManager.deleteCert(data.certificate));
    }

    /** Has the certificate authority issue the certificate of the reference number requestId, stored under password. */
    public void startCert(Activity activity, Handler handler, String requestId, String uris, String password) {
        post(handler, KSCmpClient.issueCert(context, CERT_LABEL, requestId, new SecureData(password.getBytes())));
    }

    /** Has the certificate authority issue a new certificate in place of data, whose key password opens. */
    public void renewCertificate(Activity activity, Handler handler, CertificationData data, String password) {
        post(handler, KSCmpClient.renewCert(context, CERT_LABEL, data.certificate, new SecureData(password.getBytes())));
    }

    /** The stored certificate issued for the certification key (its common name), or null. */
    public CertificationData parseCertificate(String certificationKey) {
        for (CertificationData data : getCertificates()) {
            if (data.subjectName.equals(certificationKey)) {
                return data;
            }
        }
        return null;
    }

    /** The signature of the user's name and issuer data with the certificate. */
    public byte[] buildSignedData(CertificationData data, String name, String issuer, String password) throws KSException {
        return signData(data, (name + issuer).getBytes(), password);
    }

    /** SHA-256 of the random value in the certificate's key (the identity check's value). */
    public byte[] buildHash(CertificationData data, String password) throws KSException {
        byte[] random = KSCertificateManager.getRandom(data.certificate, new SecureData(password.getBytes()));
        if (random == null) {
            throw new KSException(-1);
        }
        try {
            return MessageDigest.getInstance("SHA-256").digest(random);
        } catch (NoSuchAlgorithmException e) {
            throw new KSException(-1, e.getMessage(), e);
        }
    }

    /** Moves the certificate to the PC: puts it on the relay under the 12-digit code; 2 when the password is wrong. */
    public void requestCertification(Handler handler, CertificationData data, String password, String code) {
        if (!checkPassword(data, password)) {
            handler.obtainMessage(2, result(-1)).sendToTarget();
            return;
        }
        KSCertRelay.put(code, data.certificate.getCertByteArray(), data.certificate.getKeyByteArray());
        handler.obtainMessage(1, result(0)).sendToTarget();
    }

    /** The move to the phone answers on handler from now on; a move under way stops. */
    public void registerHandler(Handler handler) {
        poller.removeCallbacks(movePoll);
        moveHandler = handler;
    }

    /**
     * Starts the move to the phone on the registered handler: what 1 with the new 12-digit code (resultCode), then
     * 8 once the certificate has come over the relay and is stored (2 when it could not be), 6 when none came; the
     * handler is let go after that.
     */
    public void startMoveToDevice(Handler handler) {
        poller.removeCallbacks(movePoll);
        moveHandler = handler;
        moveCode = KSCertRelay.newCode();
        movePolls = 0;
        handler.obtainMessage(1, new CertResult(moveCode, CertResult.decode(""), CertResult.decode(""))).sendToTarget();
        poller.postDelayed(movePoll, MOVE_POLL_MILLIS);
    }

    private void pollMove() {
        byte[][] parked = KSCertRelay.take(moveCode);
        if (parked == null && ++movePolls < MOVE_POLLS) {
            poller.postDelayed(movePoll, MOVE_POLL_MILLIS);
            return;
        }
        int what = 6;
        if (parked != null) {
            try {
                what = KSCertificateManager.saveCertAndKeytoApp(CERT_LABEL, parked[0], parked[1], context) ? 8 : 2;
            } catch (IOException e) {
                what = 2;
            }
        }
        moveHandler.obtainMessage(what, result(what == 8 ? 0 : -1)).sendToTarget();
        moveHandler = null;
    }

    private void post(Handler handler, int code) {
        handler.obtainMessage(code == 0 ? 1 : 0, result(code)).sendToTarget();
    }

    private static CertResult result(int code) {
        return new CertResult(Integer.toString(code), CertResult.decode(""), CertResult.decode(""));
    }
}
