package co.kr.braterex.youfirsttab.presentation.certificationCenter.register.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.SecureInputFilter;
import co.kr.braterex.youfirsttab.module.certification.CertificationRecord;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertResult;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationData;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationManager;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationUserData;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.register.RegisterActivity;
import co.kr.braterex.youfirsttab.protocol.api.certificate.CertIssueTask;

import com.melvivio.nfilter.util.NFilterUtils;
import com.selvetra.ks.KSException;

/**
 * 타기관 인증서 등록: 고른 인증서를 그 비밀번호로 열어 본인 정보의 서명과 본인확인 해시를 만들어 등록한다.
 */
public class RegisterFragment extends BaseCertificationFragment {
    private static final int REQUEST_PASSWORD = 0;

    private SecureInputFilter secureInputFilter;
    private TextView nameText;
    private TextView categoryText;
    private TextView issuerText;
    private TextView dateText;
    private TextView passwordText;
    private LinearLayout passwordLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        secureInputFilter = new SecureInputFilter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_certification_center_register, null);

        nameText = (TextView) rootView.findViewById(R.id.certification_name);
        categoryText = (TextView) rootView.findViewById(R.id.certification_category);
        issuerText = (TextView) rootView.findViewById(R.id.certification_issuer);
        dateText = (TextView) rootView.findViewById(R.id.certification_date);
        passwordLayout = (LinearLayout) rootView.findViewById(R.id.cert_password_layout);

        passwordText = (TextView) rootView.findViewById(R.id.certification_password_textview);
        passwordText.setOnClickListener(v -> {
            passwordLayout.setBackgroundResource(R.drawable.rectangle_ffcc00_2border_outline);
            secureInputFilter.onNFilter(v, 6868156910171058480L, "", 30, CertResult.decode(""), CertResult.decode(""), 0, true, false, REQUEST_PASSWORD);
        });

        rootView.findViewById(R.id.confirm_button).setOnClickListener(v -> register());
        rootView.findViewById(R.id.cancel_button).setOnClickListener(v -> getCertActivity().setCurrentPage(RegisterActivity.PAGE_CERTIFICATION_LIST));

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PASSWORD) {
            passwordText.setText(new String(NFilterUtils.getInstance().nSaferDecryptWithBase64(data.getStringExtra(CertResult.decode("")))));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            CertificationRecord record = getCertActivity().getNavigator();
            nameText.setText(record.getName());
            categoryText.setText(record.getNumber());
            issuerText.setText(record.getIssuer());
            dateText.setText(record.getExpiry());
            passwordText.setText("");
        }
    }

    private void register() {
        CertificationManager manager = CertificationManager.getInstance();
        CertificationData certData = getCertActivity().getNavigator().source;
        CertificationUserData userData = getCertActivity().getUserData();
        String password = passwordText.getText().toString();

        if (!manager.checkPassword(certData, password)) {
            showAlert(CertResult.decode(""), CertResult.decode(""));
            return;
        }

        showProgressMessage(CertResult.decode(""));
        try {
            new CertIssueTask(manager.buildSignedData(certData, userData.getName(), userData.getIssuer(), password), manager.buildHash(certData, password),
                    (list, message) -> {
                        dismissProgress();
                        showAlert(CertResult.decode(""), CertResult.decode(""), (dialog, which) -> getActivity().finish());
                        return true;
                    },
                    message -> {
                        dismissProgress();
                        return false;
                    }).execute();
        } catch (KSException e) {
            dismissProgress();
            showAlert(getString(R.string.alert_dialog_title), CertResult.decode(""));
        }
    }
}
