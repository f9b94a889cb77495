package co.kr.braterex.youfirsttab.presentation.login;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.manager.SecureInputFilter;
import co.kr.braterex.youfirsttab.manager.fingerprint.FingerprintEventListener;
import co.kr.braterex.youfirsttab.manager.fingerprint.FingerprintManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.Login.LoginResultListener;
import co.kr.braterex.youfirsttab.module.Login.LoginState;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationData;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationManager;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.move.MoveToDeviceActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.register.RegisterActivity;
import co.kr.braterex.youfirsttab.presentation.fingerprint.FingerprintDialogFragment;
import co.kr.braterex.youfirsttab.presentation.login.certificate.CertificateSelectActivity;
import co.kr.braterex.youfirsttab.presentation.main.MainActivity;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.BaseActivity;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;

import com.melvivio.nfilter.util.NFilterUtils;

import fcl.buffer.XKrypto;

/**
 * The login screen: ID and password (the password through the secure keypad), certificate or
 * fingerprint; the login itself runs in LoginManager, which shows its own dialogs on the way.
 */
public class LoginActivity extends BaseActivity {

    private static final int PASSWORD_REQUEST_CODE = 100;
    private static final int FINGERPRINT_CERTIFICATE = 2;
    /** LoginManager opens the duplicate-certificate notice under this request code. */
    private static final int DUPLICATED_CERTIFICATION = 304;

    @BindView(R.id.login_id_edittext)
    EditText idText;
    @BindView(R.id.login_password_textview)
    TextView passwordText;

    private String encryptedPassword;

    private final LoginResultListener loginResultListener = new LoginResultListener() {
        @Override
        public void onLoginResult(boolean success, String message, boolean retry) {
            if (success) {
                if (isTaskRoot()) {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                }
                finish();
            } else if (!TextUtils.isEmpty(message)) {
                new AlertDialog.Builder(LoginActivity.this).setTitle(R.string.alert_dialog_title)
                        .setMessage(message).setPositiveButton(android.R.string.ok, null).show();
            }
        }
    };

    @Override
    public int getLayoutResource() {
        return R.layout.activity_login;
    }

    @OnClick(R.id.login_password_textview)
    void onPasswordClick() {
        new SecureInputFilter(this).applyFilter(passwordText, getString(R.string.login_password_hint), 8, PASSWORD_REQUEST_CODE);
    }

    @OnClick(R.id.login_button)
    void onLoginClick() {
        String loginId = idText.getText().toString().trim();
        if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(encryptedPassword)) {
            return;
        }
        startLogin(encryptedPassword, loginId, LoginState.ID_PASSWORD, null);
    }

    @OnClick(R.id.login_certificate_button)
    void onCertificateClick() {
        startActivityForResult(new Intent(this, CertificateSelectActivity.class), CertificateSelectActivity.GET_CERTIFICATE);
    }

    @OnClick(R.id.login_fingerprint_button)
    void onFingerprintClick() {
        startActivityForResult(new Intent(this, CertificateSelectActivity.class), FINGERPRINT_CERTIFICATE);
    }

    private void startLogin(String token, String loginId, LoginState loginType, CertificationData data) {
        LoginManager manager = LoginManager.getInstance();
        manager.startLogin(token, loginId, manager.getDeviceId(), loginType, data, loginResultListener);
    }

    /** The dialog shows the fingerprint ask that the fingerprint login starts; the login goes on in LoginManager. */
    private void showFingerprintDialog(final CertificationData data) {
        FingerprintDialogFragment dialog = FingerprintDialogFragment.newInstance(new FingerprintEventListener() {
            @Override
            public void onBytesEvent(byte[] bytes) {
            }

            @Override
            public void onTextEvent(String message) {
            }

            @Override
            public void onComplete() {
            }
        });
        FingerprintManager.getInstance().setDialog(dialog);
        dialog.show(getFragmentManager(), FingerprintDialogFragment.class.getName());
        startLogin(LoginManager.getInstance().getStoredToken(), idText.getText().toString().trim(), LoginState.FINGERPRINT, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == DUPLICATED_CERTIFICATION) {
            LoginManager.getInstance().handleLoginContinue(resultCode == RESULT_OK);
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        if (requestCode == PASSWORD_REQUEST_CODE) {
            encryptedPassword = data.getStringExtra(NFilterFromActivityObject.decode(""));
            passwordText.setText(AccountManager.maskString(encryptedPassword));
        } else if (requestCode == CertificateSelectActivity.GET_CERTIFICATE || requestCode == FINGERPRINT_CERTIFICATE) {
            String subjectDn = data.getStringExtra(CertificateSelectActivity.EXTRA_SUBJECT_DN);
            if (subjectDn == null) {
                // the get and register-other buttons: no certificate chosen, the screen of the button opens
                int button = data.getIntExtra(XKrypto.xorDecode(""), CertificateSelectActivity.GET_CERTIFICATE);
                startActivity(new Intent(this, button == CertificateSelectActivity.REGISTER_OTHER_CERTIFICATE
                        ? RegisterActivity.class : MoveToDeviceActivity.class));
                return;
            }
            CertificationData certificationData = CertificationManager.getInstance().findCertificate(subjectDn);
            if (requestCode == FINGERPRINT_CERTIFICATE) {
                showFingerprintDialog(certificationData);
            } else if (!TextUtils.isEmpty(encryptedPassword)) {
                // the certificate's password is the one typed in the password field (keypad data, decrypted)
                String password = new String(NFilterUtils.getInstance().nSaferDecryptWithBase64(encryptedPassword));
                startLogin(password, idText.getText().toString().trim(), LoginState.CERTIFICATE, certificationData);
            }
        }
    }
}
