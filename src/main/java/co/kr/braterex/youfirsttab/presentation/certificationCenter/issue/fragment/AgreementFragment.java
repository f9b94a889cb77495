/*
 * Shows the certificate-issuance terms page, where each of three rows opens a terms detail screen
 * and the confirm button checks that all three agreement checkboxes are ticked. The checkbox
 * fields are looked up in onCreateView and read only in onClick. When all three are ticked,
 * onClick does not start a new screen. Instead it asks the host BaseCertificationActivity to
 * switch pages, and the page index depends on which activity hosts the fragment.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter.issue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertIssueAgreementActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.issue.IssueActivity;
import co.kr.braterex.youfirsttab.presentation.currentPrice.AskPriceFluctuation;

/**
 * 인증서 발급 - 사용자 약관 동의 페이지
 */
public class AgreementFragment extends BaseCertificationFragment implements View.OnClickListener {

    /**
     * Tapping this row opens a detail screen. Whether the paired checkbox is ticked is left to the
     * user and is checked only when confirm is pressed.
     */
    private RelativeLayout certificationAgreementButton;
    private CheckBox certificationAgreementCheckbox;

    private RelativeLayout personalInfoAgreementButton;
    private CheckBox personalInfoCheckbox;

    private RelativeLayout provideInfoAgreementButton;
    private CheckBox provideInfoCheckbox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's layout_ attributes are not
        // resolved against the container.
        View root = inflater.inflate(R.layout.fragment_certification_center_agreement, null);


        certificationAgreementButton = (RelativeLayout) root.findViewById(R.id.dalronia_certification_agreement_button);
        certificationAgreementButton.setOnClickListener(this);

        personalInfoAgreementButton = (RelativeLayout) root.findViewById(R.id.dalronia_personal_info_agreement_button);
        personalInfoAgreementButton.setOnClickListener(this);

        provideInfoAgreementButton = (RelativeLayout) root.findViewById(R.id.dalronia_provide_personal_info_agreement_button);
        provideInfoAgreementButton.setOnClickListener(this);

        // Nothing in this class sets or clears these checkboxes, so their state comes only from
        // the user's taps.
        certificationAgreementCheckbox = (CheckBox) root.findViewById(R.id.dalronia_cerification_agreement_checkbox);
        personalInfoCheckbox = (CheckBox) root.findViewById(R.id.dalronia_personal_info_agreement_checkbox);
        provideInfoCheckbox = (CheckBox) root.findViewById(R.id.dalronia_provide_personal_info_agreement_checkbox);

        Button confirmButton = (Button) root.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);

        return root;
    }

    @Override
    public void onClick(View view) {
        Intent intent;

        switch (view.getId()) {

            case R.id.dalronia_certification_agreement_button:
                // All three row branches open the same activity. They differ only in the pair of
                // extras put on the intent.
                intent = new Intent(getActivity(), CertIssueAgreementActivity.class);
                intent.putExtra(AskPriceFluctuation.decrypt(""), MainHandler.xorDecode(""));
                intent.putExtra(AskPriceFluctuation.decrypt(""), MainHandler.xorDecode(""));

                startActivity(intent);
                break;
            case R.id.dalronia_personal_info_agreement_button:
                intent = new Intent(getActivity(), CertIssueAgreementActivity.class);
                intent.putExtra(AskPriceFluctuation.decrypt(""), MainHandler.xorDecode(""));
                intent.putExtra(AskPriceFluctuation.decrypt(""), MainHandler.xorDecode(""));

                startActivity(intent);
                break;
            case R.id.dalronia_provide_personal_info_agreement_button:
                intent = new Intent(getActivity(), CertIssueAgreementActivity.class);
                intent.putExtra(AskPriceFluctuation.decrypt(""), MainHandler.xorDecode(""));
                intent.putExtra(AskPriceFluctuation.decrypt(""), MainHandler.xorDecode(""));

                startActivity(intent);
                break;
            case R.id.confirm_button:
                // The checks run in a fixed order (certification, personal info, provision to
                // others). Because of the else-if chain, only the first unticked box gets an
                // alert.
                if (!certificationAgreementCheckbox.isChecked()) {
                    showAlert("", AskPriceFluctuation.decrypt(""),
                            null);

                } else if (!personalInfoCheckbox.isChecked()) {
                    showAlert("", MainHandler.xorDecode(""),
                            null);

                } else if (!provideInfoCheckbox.isChecked()) {
                    showAlert("", AskPriceFluctuation.decrypt(""),
                            null);

                } else {
                    // The check uses exact class equality, so a subclass of IssueActivity takes
                    // the else branch. The cast requires the host to be a
                    // BaseCertificationActivity, or it throws ClassCastException.
                    Class<IssueActivity> clazz = IssueActivity.class;
                    BaseCertificationActivity activity = (BaseCertificationActivity) getActivity();

                    if (clazz.equals(activity.getClass())) {
                        // Inside IssueActivity the flow moves on to page index 1. Any other host
                        // stays at or returns to page 0.
                        activity.setCurrentPage(1);

                    } else {
                        activity.setCurrentPage(0);
                    }
                }

                break;
        }
    }
}
