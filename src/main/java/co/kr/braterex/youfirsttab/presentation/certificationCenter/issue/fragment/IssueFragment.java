/*
 * Issues a certificate after the user enters and confirms a new certificate password. Each
 * password field opens a secure keypad through SecureInputFilter, and onActivityResult decodes the
 * returned text into the matching TextView. Confirm validates the two entries and sends a
 * CertificateRequest built from userData, which setUserVisibleHint pulls from the host, plus
 * device collector data. The request's success callback stores certificationKey and starts
 * certification through CertificationManager, which reports back to resultHandler. On success,
 * requestIssue signs with the same key and password and runs CertIssueTask. When the user closes
 * the closing alert, the host activity finishes, after fingerprint setup if that is enabled.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter.issue.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.fingerprint.FingerprintManager2;
import co.kr.braterex.youfirsttab.manager.fingerprint.FingerprintMessageListener;
import co.kr.braterex.youfirsttab.manager.SecureInputFilter;
import co.kr.braterex.youfirsttab.module.certification.StatSheet;
import co.kr.braterex.youfirsttab.module.certification.CertificationRecord;
import co.kr.braterex.youfirsttab.module.net.SecureChannel;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertResult;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationData;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationManager;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationUserData;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.BaseActivity;
import co.kr.braterex.youfirsttab.protocol.api.certificate.CertificateRequest;
import co.kr.braterex.youfirsttab.protocol.api.certificate.CertIssueTask;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.certificationcenter.CertResponse;

import com.selvetra.ks.KSException;
import com.melvivio.nfilter.util.NFilterUtils;
import com.teltara.solution.ymobilemonitor.library.YmmCollectorSDK;

import java.util.ArrayList;
import java.util.Map;

import wings.util.Resource;

/**
 * 인증서 발급
 */
public class IssueFragment extends BaseCertificationFragment {

    /**
     * Each value is passed as the last argument of onNFilter and is matched against requestCode in
     * onActivityResult to decide which field gets the decoded text.
     */
    private static final int NEW_PASSWORD_CODE = 0;
    private static final int CONFIRM_PASSWORD_CODE = 1;

    private LinearLayout newPasswordLayout;
    private LinearLayout confirmPasswordLayout;
    private TextView newPasswordView;
    private TextView confirmPasswordView;
    private Button confirmButton;

    /**
     * Set only in the CertificateRequest success callback. It stays null until that succeeds, and
     * requestIssue and the fingerprint registration both read it later.
     */
    private String certificationKey;

    /**
     * Filled in setUserVisibleHint when the page becomes visible. requestCertification
     * dereferences it without a check, so it must be set before confirm is pressed.
     */
    private CertificationUserData userData;

    /**
     * Created in onCreate, which runs before onCreateView attaches passwordClickListener, so the
     * listener never sees it null.
     */
    private SecureInputFilter nFilterHelper;

    private View.OnClickListener passwordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The keypad accepts at most 30 characters for either field.
            int lengthLimit = 30;
            // For any view other than the two password fields, the title stays empty and the style
            // stays 0, which equals NEW_PASSWORD_CODE.
            int textStyle = 0;

            String title = "";

            switch (v.getId()) {
                case R.id.new_certification_password:
                    title = CertificationRecord.decode("");

                    highlightSelectedField(v);
                    textStyle = NEW_PASSWORD_CODE;
                    break;
                case R.id.confirm_new_certification_password:
                    title = StatSheet.xorText("");

                    highlightSelectedField(v);
                    textStyle = CONFIRM_PASSWORD_CODE;
                    break;
            }

            BaseActivity activity = (BaseActivity) getActivity();

            // Opens the secure keypad for the tapped view with the 30-character limit, the chosen
            // title and the field code. The result arrives in onActivityResult.
            nFilterHelper.onNFilter(
                    v, 6868156910171058480L, "", lengthLimit,
                    title, CertificationRecord.decode(""), 0, true, false, textStyle);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_certification_center_issue, null);

        // The password views are plain TextViews that open the keypad on click. Their text is set
        // only in onActivityResult.
        newPasswordView = (TextView) root.findViewById(R.id.new_certification_password);
        newPasswordView.setOnClickListener(passwordClickListener);

        confirmPasswordView = (TextView) root.findViewById(R.id.confirm_new_certification_password);
        confirmPasswordView.setOnClickListener(passwordClickListener);

        newPasswordLayout = (LinearLayout) root.findViewById(R.id.new_password_layout);
        confirmPasswordLayout = (LinearLayout) root.findViewById(R.id.new_confirm_password_layout);

        confirmButton = (Button) root.findViewById(R.id.confirm_button);
        // Validation runs in order (new password empty, confirmation empty, mismatch), and only
        // the first failure is shown. Equality compares the string contents of the two views.
        confirmButton.setOnClickListener(view -> {
            if(TextUtils.isEmpty(newPasswordView.getText())) {
                showAlert("", SecureChannel.decodeObfuscated(""), null);

            } else if(TextUtils.isEmpty(confirmPasswordView.getText())) {
                showAlert("", Resource.decodeText(""), null);

            } else if(!newPasswordView.getText().toString().equals(confirmPasswordView.getText().toString())) {
                showAlert("", SecureChannel.decodeObfuscated(""), null);

            } else {
                requestCertification();
            }
        });

        Button cancelButton = (Button) root.findViewById(R.id.cancel_button);
        // Cancel finishes the whole host activity, not just this page.
        cancelButton.setOnClickListener(view -> getActivity().finish());

        return root;
    }

    /**
     * Shows a progress message that stays visible on success, because the flow continues. It is
     * dismissed later by resultHandler or requestIssue, or right away by the error callback.
     */
    private void requestCertification() {
        /** 보안 데이터 체크 */
        showProgressMessage(Resource.decodeText(""));

        // The success callback receives the response as a list, and the error callback only
        // removes the progress indicator and returns false. No alert is shown on error here.
        CertificateRequest request = new CertificateRequest(userData.getCategory(), userData.getPassword(),
                userData.getSerialNumber(), userData.getName(),
                (list, errorMsg) -> {
                    // Entries are read by the ordinal of CertResponse.Response, so the enum's
                    // order must match the response layout. Each entry must be a non-null String,
                    // or the cast or trim throws.
                    String reqId = ((String) list.get(CertResponse.Response.REQUEST_ID.ordinal())).trim();
                    String uris = ((String) list.get(CertResponse.Response.URIS.ordinal())).trim();
                    certificationKey = ((String) list.get(CertResponse.Response.CERTIFICATION_KEY.ordinal())).trim();

                    startCertification(reqId, uris);
                    return true;
                },
                error -> {
                    dismissProgress();
                    return false;
                });

        // Gathers device data for the request. The encryption key is set only when no user is
        // logged in, and the license key always comes from resources.
        YmmCollectorSDK m_YmmCollectorSDK = new YmmCollectorSDK();
        m_YmmCollectorSDK.setContext(KBApplication.appContext);
        //비로그인 상태에서는 setEncKeyString()으로 키를 설정합니다.
        if (!LoginManager.getInstance().isLoggedIn()) {
            m_YmmCollectorSDK.setEncKeyString(SecureChannel.decodeObfuscated(""));
        }
        m_YmmCollectorSDK.setLicenseKey(getString(R.string.fds_license));

        // If the SDK returns null, or returns a result code other than the one checked below,
        // caResult stays null and the request carries null collector data.
        Map<String, String> mapResult = m_YmmCollectorSDK.getCollectorData();

        String caResult = null;
        if (mapResult != null) {
            String resultCode = mapResult.get(Resource.decodeText(""));

            if (SecureChannel.decodeObfuscated("").equals(resultCode)) {
                caResult = mapResult.get(Resource.decodeText(""));
            } else if ("".equals(resultCode)) {
                // 수집 데이터를 전달하지 않음
            } else if ("".equals(resultCode)) {
                // 수집 데이터를 전달하지 않음
            }
        }
        // All optional fields are set after construction and before execute, so they are included
        // in what is sent.
        request.setCollectorData(caResult);
        request.setBirthDate(userData.getBirthDate());
        request.setEmail(userData.getEmail());
        request.setAddress(userData.getAddress());
        request.setNickname(userData.getNickname());
        request.execute();
    }

    private void startCertification(String requestId, String uris) {
        // The password is taken from the new-password view at this moment and handed over with the
        // request id and URIs. The outcome comes back as a Message to resultHandler.
        CertificationManager.getInstance().startCert(getActivity(), resultHandler, requestId, uris, newPasswordView.getText().toString());
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the fragment.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CertResult result = (CertResult) msg.obj;
            // Only what == 1 continues to issuance. Any other value clears the alert and progress
            // and shows the result using the base class's dismissListener.
            if (1 == msg.what) {
                requestIssue(result.resultMessage, result.resultData);
            } else {
                dismissAlert();
                dismissProgress();
                showAlert(result.resultMessage, result.resultData, dismissListener);
            }
        }
    };

    private void requestIssue(final String message, final String data) {

        // Parses the key stored by the request callback and reads the password from the view
        // again, so both must be unchanged since the request was sent.
        CertificationData certData = CertificationManager.getInstance().parseCertificate(certificationKey);
        String pwd = newPasswordView.getText().toString();

        try {
            // Both the signed data and the hash are derived from the parsed certificate and the
            // password. A KSException from either step skips the task and lands in the catch
            // below.
            byte[] signedData = CertificationManager.getInstance().buildSignedData(certData, userData.getName(), userData.getIssuer(), pwd);
            byte[] hash = CertificationManager.getInstance().buildHash(certData, pwd);

            // Success clears progress and shows the message and data that came from resultHandler.
            // Failure only clears progress and alerts and returns false, so no alert is shown for
            // it here.
            CertIssueTask task = new CertIssueTask(signedData, hash, new ListValidator() {
                @Override
                public boolean isAllowed(ArrayList<?> list, String outErrorMsg) {
                    dismissProgress();
                    dismissAlert();

                    showAlert(message, data, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BaseActivity activity = (BaseActivity) getActivity();
                            FingerprintManager2 manager = FingerprintManager2.getInstance();

                            // When fingerprint use is enabled, the certificate key is registered
                            // for listening. Both callbacks finish the activity, so any status or
                            // message ends the flow, and without fingerprint the activity finishes
                            // immediately.
                            if (manager.isFingerprintEnabled(true)) {
                                manager.startListening(certificationKey, new FingerprintMessageListener() {
                                    @Override
                                    public void onStatusChanged(String summary) {
                                        activity.finish();
                                    }

                                    @Override
                                    public void onMessage(String summary) {
                                        activity.finish();
                                    }
                                });

                            } else {
                                activity.finish();
                            }
                        }
                    });
                    return true;
                }
            }, new StringChecker() {
                @Override
                public boolean isValid(String outErrorMsg) {
                    dismissProgress();
                    dismissAlert();
                    return false;
                }
            });

            task.execute();

        } catch (KSException e) {
            // Signing failures clear the progress state and show an alert with the standard dialog
            // title.
            dismissProgress();
            dismissAlert();

            showAlert(getResources().getString(R.string.alert_dialog_title), Resource.decodeText(""));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled here, and data is assumed non-null. The extra holds
        // Base64 text that NFilterUtils decrypts to bytes, which are turned into a string with the
        // platform default charset.
        if (Activity.RESULT_OK == resultCode) {
            String input = data.getStringExtra(SecureChannel.decodeObfuscated(""));
            NFilterUtils instance = NFilterUtils.getInstance();
            byte[] dbytes = instance.nSaferDecryptWithBase64(input);

            input = new String(dbytes);

            switch (requestCode) {
                case NEW_PASSWORD_CODE:
                    newPasswordView.setText(input);

                    // After the new password is entered, the confirmation keypad opens
                    // automatically if that field is still empty, so both entries are prompted in
                    // sequence.
                    if (TextUtils.isEmpty(confirmPasswordView.getText())) {
                        confirmPasswordView.performClick();
                    }
                    break;
                case CONFIRM_PASSWORD_CODE:
                    confirmPasswordView.setText(input);
                    break;

            }
        } else {
            // Cancelled or failed keypad results go to the superclass and leave both fields
            // unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Swaps the two background drawables so only the selected field's layout uses the ffcc00
     * outline. Views with other ids change nothing.
     */
    private void highlightSelectedField(View view) {
        if (view.getId() == R.id.new_certification_password) {
            newPasswordLayout.setBackgroundResource(R.drawable.rectangle_ffcc00_2border_outline);
            confirmPasswordLayout.setBackgroundResource(R.drawable.rectangle_cbcbcb_ffffff_07border);

        } else if (view.getId() == R.id.confirm_new_certification_password) {
            newPasswordLayout.setBackgroundResource(R.drawable.rectangle_cbcbcb_ffffff_07border);
            confirmPasswordLayout.setBackgroundResource(R.drawable.rectangle_ffcc00_2border_outline);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nFilterHelper = new SecureInputFilter(getActivity());
    }

    /**
     * The host is cast to BaseCertificationActivity, and its user data is reloaded each time the
     * page becomes visible, so the latest data from earlier pages is used.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser) {
            BaseCertificationActivity activity = (BaseCertificationActivity) getActivity();
            userData = activity.getUserData();
        }
    }
}
