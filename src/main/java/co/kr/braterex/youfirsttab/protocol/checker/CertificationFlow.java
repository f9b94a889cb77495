/*
 * Drives certificate handling for one account. start stores the account number and both passwords,
 * then either loads the saved value from LoginManager when it reports a login, or asks the server
 * for a certificate. In the second case CertResponseHandler feeds the reply back into
 * loadCertificate. loadCertificate hands the path and the certificate password to
 * CertificationManager along with a CertVerifyHandler, and requestVerification sends a PasswordApi
 * request answered by LoginResponseCallback. The stored fields are shared by these later steps, so
 * start must run before any of them.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import android.app.AlertDialog;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.trade.RequestKeys;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationData;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationManager;
import co.kr.braterex.youfirsttab.protocol.api.request.PasswordApi;
import co.kr.braterex.youfirsttab.protocol.api.request2.CertRequestApi;

import com.selvetra.ks.KSException;

/**
 * 인증서 처리.
 * 저장된 인증서가 있으면 불러오고, 없으면 서버에 인증서를 요청합니다.
 */
public class CertificationFlow {

    /** 콜백 */
    public CertificationResultListener callback;

    /**
     * Set only in start and read later by the request, signing, loading and verification steps, so
     * they stay null until start runs.
     */
    private String accountNumber;
    private String certPassword;
    private String accountPassword;
    /**
     * Written only by a successful sign. When signing throws KSException, the previous value is
     * kept.
     */
    private byte[] signature;

    private static final String EMPTY_TEXT = "";
    private static final int TYPE_NONE = 0;
    private static final int TYPE_DEFAULT = 1;
    private static final int TYPE_SIGNED = 2;

    public void start(String accountNumber, String accountPassword, String certPassword) {
        this.accountNumber = accountNumber;
        this.accountPassword = accountPassword;
        this.certPassword = certPassword;

        // When logged in, the saved account value from LoginManager is used directly as the
        // certificate path, and the server request is skipped.
        if (LoginManager.getInstance().isLoggedIn()) {
            String path = LoginManager.getInstance().getSavedAccount();
            loadCertificate(path);
        } else {
            // 서버에 인증서 요청
            requestCertification();
        }
    }

    /**
     * 등록 인증서 요청
     * 응답(CertResponseHandler) → CertificationFlow.loadCertificate
     */
    private void requestCertification() {
        // The handler receives this flow so that its success path can call back into
        // loadCertificate.
        CertRequestApi req = new CertRequestApi(accountNumber, new CertResponseHandler(this));
        req.execute();
    }

    /**
     * 인증서로 계좌 정보에 서명합니다.
     * 실패하면 오류 팝업을 표시합니다.
     */
    void signWithCertificate(CertificationData data) {
        try {
            // The buffer holds a '0' character, the account number in a 12-wide field, the account
            // password in a 64-wide field, another '0', and then 20 bytes of 0x30 (ASCII '0').
            // This buffer is what gets signed.
            PacketBuffer buf = new PacketBuffer();
            buf.putChar('0');
            buf.putString(accountNumber, 12);
            buf.putString(accountPassword, 64);
            buf.putChar('0');
            buf.putFill((byte) 0x30, 20);
            signature = CertificationManager.getInstance().sign(data, buf, certPassword);
        } catch (KSException ex) {
            // The alert is not cancelable, so the user must press OK. No progress dialog is closed
            // here.
            new AlertDialog.Builder(KBApplication.getInstance().getContext())
                .setTitle(R.string.alert_dialog_title)
                .setMessage(RequestKeys.decode(""))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        }
    }

    /**
     * 인증서 불러오기.
     * @param certificatePath 인증서
     */
    void loadCertificate(String certificatePath) {
        // The path is also given to CertVerifyHandler, so the handler can refer to the same
        // certificate when the lookup reports back.
        CertificationManager.getInstance().findCertificate(certificatePath, certPassword, new CertVerifyHandler(this, certificatePath));
    }

    /**
     * 서버에 확인 요청.
     * 응답(LoginResponseCallback)
     * @param username
     * @param save
     */
    final void requestVerification(String username, boolean save) {
        // The save flag goes both into the request and into LoginResponseCallback, so the reply
        // handler knows what was asked.
        PasswordApi req = new PasswordApi(accountNumber,
            username,
            save,
            new LoginResponseCallback(this, save));

        req.execute();
    }
}
