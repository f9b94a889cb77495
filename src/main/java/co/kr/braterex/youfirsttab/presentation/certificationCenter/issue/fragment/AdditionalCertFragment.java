/*
 * Additional authentication step of certificate issuance: it loads the user's registered contact
 * numbers, lets the user pick one, and on confirm requests two-channel verification before issuing
 * the certificate. When the page becomes visible, it takes CertificationUserData from the host
 * activity and calls loadPhoneNumbers. That response fills the three number fields and triggers
 * showContactNumbers, which formats them and preselects the first usable one. Confirm sends a
 * CertificationRequest with the selected number, and its response leads to issueCertificate. That
 * call either opens DuplicatedCertificationActivity with request code 304 or advances straight to
 * the security page, and onActivityResult turns an OK result for 304 into the same advance.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter.issue.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.SecureInputFilter;
import co.kr.braterex.youfirsttab.manager.device.DeviceInfo;
import co.kr.braterex.youfirsttab.manager.menu.MenuStrings;
import co.kr.braterex.youfirsttab.module.certification.Article;
import co.kr.braterex.youfirsttab.module.certification.ItemHolder;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationUserData;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.issue.IssueActivity;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.model.FavoriteELW;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoTotalRightItem;
import co.kr.braterex.youfirsttab.presentation.login.DuplicatedCertificationActivity;
import co.kr.braterex.youfirsttab.presentation.trade.stock.MarketTimeEventObject;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.api.registration.RegistrationRequest;
import co.kr.braterex.youfirsttab.protocol.api.request.SecurityApi;
import co.kr.braterex.youfirsttab.protocol.api.request2.AccountInfoRequest;
import co.kr.braterex.youfirsttab.protocol.checker.CertificationRequest;
import co.kr.braterex.youfirsttab.util.MaskingFormatter;

import java.util.ArrayList;

public class AdditionalCertFragment extends BaseCertificationFragment {
    /**
     * Request code whose OK result onActivityResult returns from without acting.
     */
    private static final int REQUEST_NONE = 0;

    private SecureInputFilter     popupHelper;

    /**
     * Shown only while twoChannelRadio is checked; twoChannelRadioListener sets its visibility.
     */
    private ViewGroup twoChannelLayout;

    /**
     * radioListener keeps the three number radios mutually exclusive by setting all three states
     * on each accepted click.
     */
    private RadioButton twoChannelRadio;
    private RadioButton phoneRadio;
    private RadioButton homeRadio;
    private RadioButton companyRadio;

    private TextView mobileNumberText;
    private TextView homeNumberText;
    private TextView companyNumberText;

    private Button confirmButton;

    /**
     * Number sent as rawPhone on confirm; it stays null until radioListener accepts a 12-character
     * number.
     */
    private String selectedNumber;

    /**
     * Set from field 0 of a RegistrationRequest response when that response's result code matches.
     */
    private String    matchedValue;

    private String userName;
    /**
     * Refreshed from the host activity each time the page becomes visible; every request here
     * reads the category, password or user id from it.
     */
    private CertificationUserData certData;

    /**
     * Filled by loadPhoneNumbers from response fields 3, 0 and 1, trimmed. A number counts as
     * usable only when it is non-empty and exactly 12 characters long.
     */
    private String mobileNumber;
    private String homeNumber;
    private String companyNumber;

    /**
     * Clicking the two-channel radio always checks it, and the layout visibility then follows its
     * state; onActivityCreated fires this once so the layout starts visible.
     */
    private View.OnClickListener twoChannelRadioListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.two_channel_radio_button)
                twoChannelRadio.setChecked(true);

            if(twoChannelRadio.isChecked())
                twoChannelLayout.setVisibility(View.VISIBLE);
            else
                twoChannelLayout.setVisibility(View.GONE);
        }
    };

    private View.OnClickListener radioListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();

            // Each branch accepts the click only for a non-empty, exactly 12-character number.
            // Otherwise it unchecks the radio the tap just checked and leaves selectedNumber
            // unchanged; for example, a 10-character home number makes the home radio
            // unselectable.
            if(id == R.id.phone_radio_button)
            {
                if(TextUtils.isEmpty(mobileNumber) == false && mobileNumber.length() == 12)
                {
                    phoneRadio.setChecked(true);
                    homeRadio.setChecked(false);
                    companyRadio.setChecked(false);

                    selectedNumber = mobileNumber;
                }
                else
                    phoneRadio.setChecked(false);
            }
            else if(id == R.id.home_radio_button)
            {
                if(TextUtils.isEmpty(homeNumber) == false && homeNumber.length() == 12)
                {
                    phoneRadio.setChecked(false);
                    homeRadio.setChecked(true);
                    companyRadio.setChecked(false);

                    selectedNumber = homeNumber;
                }
                else
                    homeRadio.setChecked(false);
            }
            else if(id == R.id.company_radio_button)
            {
                if(TextUtils.isEmpty(companyNumber) == false && companyNumber.length() == 12)
                {
                    phoneRadio.setChecked(false);
                    homeRadio.setChecked(false);
                    companyRadio.setChecked(true);

                    selectedNumber = companyNumber;
                }
                else
                    companyRadio.setChecked(false);
            }
        }
    };

    private void showMaskedIdentity()
    {
        String yearText = certData.getName();
        MaskingFormatter.Companion.toIdentityNumber(yearText);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // The data is reloaded every time the page becomes visible, because the pager keeps this
        // fragment alive while earlier pages can change the user data.
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser)
        {
            BaseCertificationActivity certActivity = (BaseCertificationActivity)getActivity();
            certData = certActivity.getUserData();

            showMaskedIdentity();

            // Asynchronous: the numbers and the preselection appear only when the response
            // arrives.
            loadPhoneNumbers();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_certification_center_issue_additional_cert, null);

        twoChannelLayout = (ViewGroup)rootView.findViewById(R.id.two_channel_layout);

        twoChannelRadio = (RadioButton)rootView.findViewById(R.id.two_channel_radio_button);
        twoChannelRadio.setOnClickListener(twoChannelRadioListener);

        phoneRadio = (RadioButton)rootView.findViewById(R.id.phone_radio_button);
        phoneRadio.setOnClickListener(radioListener);

        homeRadio = (RadioButton)rootView.findViewById(R.id.home_radio_button);
        homeRadio.setOnClickListener(radioListener);

        companyRadio = (RadioButton)rootView.findViewById(R.id.company_radio_button);
        companyRadio.setOnClickListener(radioListener);

        mobileNumberText = (TextView)rootView.findViewById(R.id.mobile_number_textview);
        homeNumberText = (TextView)rootView.findViewById(R.id.home_number_textview);
        companyNumberText = (TextView)rootView.findViewById(R.id.company_number_textview);

        confirmButton = (Button)rootView.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When two-channel is unchecked, confirm calls skipAdditionalCert instead of
                // sending a request.
                if (twoChannelRadio.isChecked()) {
                    CertificationRequest certRequest = new CertificationRequest();
                    certRequest.serverId = certData.getCategory();
                    certRequest.clientId = certData.getPassword();
                    certRequest.rawPhone = selectedNumber;

                    certRequest.type = 7;

                    // Assigned before retry() so it is in place for the response. It reads the
                    // user data again from the activity and ends by issuing the certificate for
                    // the user id.
                    certRequest.listener = response -> {
                        BaseCertificationActivity activity = (BaseCertificationActivity) getActivity();

                        CertificationUserData certData = activity.getUserData();
                        certData.setBirthDate(homeNumber);
                        certData.setEmail(mobileNumber);

                        issueCertificate(certData.getUserId());
                    };

                    certRequest.retry();
                } else
                    skipAdditionalCert();
            }
        });

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        popupHelper = new SecureInputFilter(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only OK results are handled here; others go to the superclass. Code 304 matches the one
        // issueCertificate uses to open DuplicatedCertificationActivity, and an OK from it leads
        // to the security page, as the non-duplicate path does.
        if(resultCode == Activity.RESULT_OK)
        {
            if(requestCode == REQUEST_NONE)
            {
                return;
            }
            else if (requestCode == 304)
            {
                BaseCertificationActivity certActivity = (BaseCertificationActivity)getActivity();
                certActivity.setCurrentPage(IssueActivity.PAGE_SECURITY);
            }
        }
        else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs twoChannelRadioListener once after the views exist, so the radio starts checked and
        // the number layout visible.
        twoChannelRadio.performClick();
    }

    /**
     * Formats and shows each usable number, then preselects one in the order mobile, home, company
     * through performClick, which runs radioListener. For example, with mobile blank and both home
     * and company at 12 characters, home is clicked and company is skipped because homeRadio is
     * already checked.
     */
    private void showContactNumbers()
    {
        if(TextUtils.isEmpty(mobileNumber) == false && mobileNumber.length() == 12)
        {
            String formattedNumber = MaskingFormatter.Companion.toPhoneNumber(this.mobileNumber);

            // The masked text is cut into three 4-character groups, each trimmed, and joined with
            // two decoded separators. substring(8, 12) throws StringIndexOutOfBoundsException if
            // toPhoneNumber returns fewer than 12 characters.
            String major = formattedNumber.substring(0, 4).trim();
            String mid = formattedNumber.substring(4, 8).trim();
            String minor = formattedNumber.substring(8, 12).trim();

            mobileNumberText.setText(new StringBuilder().insert(0, major).append(ItemHolder.decode("")).append(mid).append(ListInvestInfoTotalRightItem.decodeText("")).append(minor).toString());

            phoneRadio.performClick();
        }

        if(TextUtils.isEmpty(homeNumber) == false && homeNumber.length() == 12)
        {
            String formattedNumber = MaskingFormatter.Companion.toPhoneNumber(this.homeNumber);

            String major = formattedNumber.substring(0, 4).trim();
            String mid = formattedNumber.substring(4, 8).trim();
            String minor = formattedNumber.substring(8, 12).trim();

            homeNumberText.setText(new StringBuilder().insert(0, major).append(ItemHolder.decode("")).append(mid).append(ListInvestInfoTotalRightItem.decodeText("")).append(minor).toString());

            if(phoneRadio.isChecked() == false)
            {
                homeRadio.performClick();
            }
        }

        if(TextUtils.isEmpty(companyNumber) == false && companyNumber.length() == 12)
        {
            String formattedNumber = MaskingFormatter.Companion.toPhoneNumber(this.companyNumber);

            String major = formattedNumber.substring(0, 4).trim();
            String mid = formattedNumber.substring(4, 8).trim();
            String minor = formattedNumber.substring(8, 12).trim();

            companyNumberText.setText(new StringBuilder().insert(0, major).append(ItemHolder.decode("")).append(mid).append(ListInvestInfoTotalRightItem.decodeText("")).append(minor).toString());

            if(phoneRadio.isChecked() == false && homeRadio.isChecked() == false)
            {
                companyRadio.performClick();
            }
        }
    }

    /**
     * The result code is field 1 and the value kept is field 0. Any other code, or a call to the
     * StringChecker, returns false after the progress message is hidden.
     */
    private void requestVerification()
    {
        showProgressMessage(ItemHolder.decode(""));

        new RegistrationRequest(certData.getCategory(), certData.getUserId(), userName, mobileNumber, certData.getPhone(), new ListValidator()
        {
            @Override
            public boolean isAllowed(ArrayList<?> parsedData, String message)
            {
                dismissProgress();

                String resultCode = parsedData.get(1).toString();

                if(MarketTimeEventObject.decodeString("").equals(resultCode))
                {
                    matchedValue = parsedData.get(0).toString();

                    return true;
                }
                else
                {
                    return false;
                }
            }
        }, new StringChecker()
        {
            @Override
            public boolean isValid(String message)
            {
                dismissProgress();

                return false;
            }
        }).execute();
    }

    public void loadPhoneNumbers()
    {
        // Response fields map as 0 home, 1 company and 3 mobile, and field 2 is not read; each
        // entry is cast to String before trimming.
        new AccountInfoRequest(certData.getCategory(), certData.getPassword(), certData.getUserId(), new ListValidator()
        {
            @Override
            public boolean isAllowed(ArrayList<?> parsedData, String serviceName)
            {
                homeNumber = ((String)parsedData.get(0)).trim();
                mobileNumber = ((String)parsedData.get(3)).trim();
                companyNumber = ((String)parsedData.get(1)).trim();

                // The numbers are shown only from this success callback, after all three fields
                // are set.
                showContactNumbers();

                return true;
            }
        }).execute();
    }

    private void skipAdditionalCert()
    {
    }

    /**
     * Sends the certificate id with the device MAC address from DeviceInfo. Field 9 of the
     * response decides between the duplicate-certificate screen and the security page.
     */
    private void issueCertificate(String certId)
    {
        showProgressMessage(ListInvestInfoTotalRightItem.decodeText(""));

        new SecurityApi(certId, null, DeviceInfo.getInstance().getMacAddress2(), new ListValidator()
        {
            @Override
            public boolean isAllowed(ArrayList<?> dataArray, String message)
            {
                dismissProgress();

                if(FavoriteELW.xorUnmask("").equals(dataArray.get(9)))
                {
                    final Activity activity = getActivity();
                    Intent intent = new Intent(activity, DuplicatedCertificationActivity.class);
                    intent.putExtra(MenuStrings.decode(""), certId);
                    // Started on the activity with code 304, the same code onActivityResult
                    // checks; the certificate id travels as an extra.
                    activity.startActivityForResult(intent, 304);
                }
                else
                {
                    BaseCertificationActivity activity = (BaseCertificationActivity)getActivity();
                    activity.setCurrentPage(IssueActivity.PAGE_SECURITY);
                }

                return true;
            }
        }, new StringChecker()
        {
            @Override
            public boolean isValid(String message)
            {
                dismissProgress();

                // A failed call hides the progress and shows an alert, and the user stays on this
                // page.
                showAlert(getString(R.string.company_name), Article.xorText(""), null);

                return true;
            }
        }).execute();
    }
}
