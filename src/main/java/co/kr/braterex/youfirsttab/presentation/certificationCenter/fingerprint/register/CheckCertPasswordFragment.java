/*
 * Second step of fingerprint registration: it shows the chosen certificate, takes its password,
 * and registers the certificate with the fingerprint manager. The certificate comes from the host
 * FingerprintRegisterActivity. Its certificationData is used first, with its navigator's source as
 * the fallback, and the labels are redrawn each time the page becomes visible. Tapping the
 * password row or text hands the view to SecureInputFilter; an encrypted value later arrives in
 * onActivityResult under request code 0 and is decrypted into newPasswordText. Confirm sends that
 * text and the certificate's subject DN to FingerprintManager2, and success ends the flow. Cancel
 * clears the pending certificate and returns the pager to page 0.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter.fingerprint.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.SecureInputFilter;
import co.kr.braterex.youfirsttab.manager.fingerprint.FingerprintCallback;
import co.kr.braterex.youfirsttab.manager.fingerprint.FingerprintManager2;
import co.kr.braterex.youfirsttab.manager.master.MasterErrorMessages;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationData;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.fingerprint.FingerprintRegisterActivity;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestinfoBalanceEightTextItem;

import com.melvivio.nfilter.util.NFilterUtils;

import wings.sise.RealTimeSiseItem;

public class CheckCertPasswordFragment extends BaseCertificationFragment implements View.OnClickListener
{
    /**
     * Request code recognised in onActivityResult; results under other codes leave the password
     * text alone but still reset the row's border.
     */
    private static final int REQUEST_CERT_PASSWORD = 0;

    /**
     * Created in onCreate, so it exists before any click can reach the input branch of onClick.
     */
    private SecureInputFilter   popupHelper;

    private Button              cancelButton;
    private Button              confirmButton;
    private TextView            nameText;
    private TextView            categoryText;
    private TextView            issuerText;
    private TextView            dateText;
    /**
     * Clickable password row whose border marks focus: highlighted when tapped, reset after any
     * activity result or when the certificate is redrawn.
     */
    private View                currentPasswordLayout;
    /**
     * Holds the decrypted password, and verifyPassword reads its text as the password sent for
     * registration.
     */
    private TextView            newPasswordText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_check_cert_password, null);

        View certInfoRootView = rootView.findViewById(R.id.cert_info_layout);
        View certPasswordRootView = rootView.findViewById(R.id.cert_password_layout);

        nameText = (TextView)certInfoRootView.findViewById(R.id.certification_name);
        categoryText = (TextView)certInfoRootView.findViewById(R.id.certification_category);
        issuerText = (TextView)certInfoRootView.findViewById(R.id.certification_issuer);
        dateText = (TextView)certInfoRootView.findViewById(R.id.certification_date);
        currentPasswordLayout = certPasswordRootView.findViewById(R.id.current_password_layout);
        newPasswordText = (TextView)certPasswordRootView.findViewById(R.id.certification_change_new_password_textview);

        confirmButton = (Button)rootView.findViewById(R.id.confirm_button);
        cancelButton = (Button)rootView.findViewById(R.id.cancel_button);

        // Both the row and the text view lead to the input branch, because onClick sends every
        // view other than the two buttons there.
        currentPasswordLayout.setOnClickListener(this);
        newPasswordText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        return rootView;
    }

    /**
     * Called only from the registration success callback. It clears the shown certificate and
     * password first, so a later visit shows no stale values. It checks activity.certificationData
     * directly rather than getCertData, so a certificate that came only from the navigator's
     * source leads to the alert and page 0 instead of closing the activity.
     */
    private void finishRegistration()
    {
        nameText.setText("");
        categoryText.setText("");
        issuerText.setText("");
        dateText.setText("");
        newPasswordText.setText("");

        FingerprintRegisterActivity activity = (FingerprintRegisterActivity)getCertActivity();

        CertificationData certData = activity.certificationData;
        if(certData != null)
        {
            activity.finish();
        }
        else
        {
            showAlert(getResources().getString(R.string.company_name), RealTimeSiseItem.decodeString(""));
            activity.setCurrentPage(0);
        }
    }

    /**
     * Runs each time the page becomes visible, so the labels follow whichever certificate the
     * activity holds at that moment; it also drops any leftover focus highlight.
     */
    private void showCertData()
    {
        CertificationData certData = getCertData();

        currentPasswordLayout.setBackgroundResource(R.drawable.rectangle_cbcbcb_ffffff_07border);

        nameText.setText(certData.subjectName);
        categoryText.setText(certData.policy);
        issuerText.setText(certData.issuerCn);
        dateText.setText(certData.notAfterDate);
    }

    /**
     * With the activity's certificate cleared, the next getCertData call falls back to the
     * navigator's source.
     */
    private void clearPendingCertData()
    {
        FingerprintRegisterActivity activity = (FingerprintRegisterActivity)getCertActivity();
        activity.certificationData = null;
    }

    /**
     * Prefers a certificate set on the activity for this registration and uses
     * activity.getNavigator().source only when that is null.
     */
    private CertificationData getCertData()
    {
        FingerprintRegisterActivity activity = (FingerprintRegisterActivity)getCertActivity();

        CertificationData certData = activity.certificationData;
        if(certData == null)
        {
            certData = activity.getNavigator().source;
        }

        return certData;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A non-OK result leaves the current password text unchanged.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == REQUEST_CERT_PASSWORD)
            {
                String encryptedData = data.getStringExtra(ListInvestinfoBalanceEightTextItem.decode(""));

                // The value arrives encrypted and Base64 encoded; nSaferDecryptWithBase64 returns
                // the raw bytes, which are then read with the platform default charset.
                byte[] decryptedData = NFilterUtils.getInstance().nSaferDecryptWithBase64(encryptedData);

                newPasswordText.setText(new String(decryptedData));
            }
        }

        // Runs for every result, so the highlight set on tap is removed even when input was
        // cancelled.
        currentPasswordLayout.setBackgroundResource(R.drawable.rectangle_cbcbcb_ffffff_07border);
    }

    private void verifyPassword()
    {
        //해당인증서 로딩하기
        CertificationData certData = getCertData();

        String enteredPassword = newPasswordText.getText().toString();

        // Registration is asynchronous, so the page stays as it is until one of the callbacks
        // fires.
        FingerprintManager2.getInstance().registerCertificate(certData.certificate.getSubjectDn(), enteredPassword, new FingerprintCallback()
        {
            @Override
            public void onAuthenticationError(String message)
            {
                // An empty error message shows no alert, and the user stays on the page.
                if(message.isEmpty() == false) {
                    showAlert(MasterErrorMessages.decode(""), message);
                }
            }

            @Override
            public void onAuthenticated()
            {
                finishRegistration();
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.confirm_button)
        {
            verifyPassword();
        }
        else if(v.getId() == R.id.cancel_button)
        {
            clearPendingCertData();

            getCertActivity().setCurrentPage(0);
        }
        else
        {
            currentPasswordLayout.setBackgroundResource(R.drawable.rectangle_ffcc00_2border_outline);

            popupHelper.applyFilter(v, RealTimeSiseItem.decodeString(""), 30, 0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        if(isVisibleToUser)
        {
            showCertData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        popupHelper = new SecureInputFilter(getActivity());
    }
}
