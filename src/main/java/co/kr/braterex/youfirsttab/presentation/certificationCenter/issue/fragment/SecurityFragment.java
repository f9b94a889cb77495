/*
 * Runs the extra-security step of certification: when the page becomes visible it asks the server
 * which method the user has (security card or OTP) and shows only the matching input layout. Each
 * input view opens a secure keypad through SecureInputFilter, tagged with one of the four indexes.
 * onActivityResult decrypts the returned value and writes it into the view chosen by that index.
 * The confirm button checks the fields of whichever layout is visible, then sends either the card
 * serial with both card numbers or the OTP with a fixed-width packet through
 * CertificationRequester. On success it moves the hosting activity to page 4.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter.issue.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import appiron.h;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.SecureInputFilter;
import co.kr.braterex.youfirsttab.manager.certification.AuthCallback;
import co.kr.braterex.youfirsttab.manager.certification.CertificationCallback;
import co.kr.braterex.youfirsttab.manager.certification.CertificationRequester;
import co.kr.braterex.youfirsttab.manager.certification.SecurityMethodCallback;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.AdditionalCertUserData;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationUserData;
import co.kr.braterex.youfirsttab.presentation.currentPrice.DimensionConverter;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStock;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AssistantCode;

import com.melvivio.nfilter.util.NFilterUtils;

import app.buffer.CommonUtils2;

import wings.codec.BitmapFileUtil;
import wings.ui.base.InquiryTitleResolver;
import wings.ui.widget.base.Strings2;

import java.util.ArrayList;

public class SecurityFragment extends BaseCertificationFragment {

    /**
     * These indexes are handed to onNFilter as its last argument, and onActivityResult matches the
     * same values against requestCode, so they must stay distinct.
     */
    private static final int CARD_SERIAL_INDEX = 0;
    private static final int NUMBER1_INDEX = 1;
    private static final int NUMBER2_INDEX = 2;
    private static final int OTP_INDEX = 3;

    private ViewGroup cardLayout;
    private TextView cardSerialView;
    private TextView firstTitleView;
    private TextView cardNumber1View;
    private TextView secondTitleView;
    private TextView cardNumber2View;

    private ViewGroup otpLayout;
    private TextView otpPasswordView;

    private Button confirmButton;

    /**
     * cardNumber1 and cardNumber2 come from the security-card reply in requestSecurityMethods;
     * they label the two title views and are sent next to the typed digits in submitCardNumbers.
     */
    private String cardNumber1;
    private String cardNumber2;
    private String serialNumber;

    /**
     * userData is re-read from the host activity each time the page becomes visible, and
     * additionalUserData is rebuilt from its user id and category at the same time.
     */
    private CertificationUserData userData;
    private AdditionalCertUserData additionalUserData;

    /**
     * Created in onCreate, before onCreateView attaches the click listeners that use it.
     */
    private SecureInputFilter nFilterManager;

    private View.OnClickListener numberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String issueNumber;
            String plainValue = "";
            // index starts at 0, so an unrecognised view id falls through to CARD_SERIAL_INDEX.
            int index = 0;
            switch (view.getId()) {
                case R.id.security_card_serial_textview:
                    issueNumber = FavoriteStock.xorDecode("");
                    index = CARD_SERIAL_INDEX;
                    break;
                case R.id.security_number1_textview:
                    // Only the two card-number views supply a prefix; for the serial and OTP views
                    // plainValue stays empty.
                    plainValue = cardNumber1;
                    issueNumber = BitmapFileUtil.unscramble("");
                    index = NUMBER1_INDEX;
                    break;
                case R.id.security_number2_textview:
                    plainValue = cardNumber2;
                    issueNumber = FavoriteStock.xorDecode("");
                    index = NUMBER2_INDEX;
                    break;
                case R.id.otp_password_textview:
                    issueNumber = BitmapFileUtil.unscramble("");
                    index = OTP_INDEX;
                    break;
                default:
                    issueNumber = "";
            }

            // The prefix and issueNumber are joined into one argument, and index goes last,
            // matching the requestCode that onActivityResult switches on.
            nFilterManager.onNFilter(view, 6868156910171058480L,
                    "", 10, plainValue + issueNumber, FavoriteStock.xorDecode(""), 0, true, false, index);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_certification_center_security, null);

        cardLayout = (ViewGroup) rootView.findViewById(R.id.security_card_layout);
        otpLayout = (ViewGroup) rootView.findViewById(R.id.otp_layout);

        cardSerialView = (TextView) rootView.findViewById(R.id.security_card_serial_textview);
        cardSerialView.setOnClickListener(numberClickListener);
        firstTitleView = (TextView) rootView.findViewById(R.id.security_card_first_title_textview);
        cardNumber1View = (TextView) rootView.findViewById(R.id.security_number1_textview);
        cardNumber1View.setOnClickListener(numberClickListener);
        secondTitleView = (TextView) rootView.findViewById(R.id.security_card_second_title_textview);
        cardNumber2View = (TextView) rootView.findViewById(R.id.security_number2_textview);
        cardNumber2View.setOnClickListener(numberClickListener);

        otpPasswordView = (TextView) rootView.findViewById(R.id.otp_password_textview);
        otpPasswordView.setOnClickListener(numberClickListener);

        confirmButton = (Button) rootView.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visibility of the card layout is what requestSecurityMethods sets to mark the
                // active method; any state other than VISIBLE, including before the reply arrives,
                // takes the OTP branch.
                boolean visible = (cardLayout.getVisibility() == View.VISIBLE);
                if (visible) {
                    if (TextUtils.isEmpty(cardSerialView.getText())) {
                        showAlert("", h.G(""), null);
                    } else if (TextUtils.isEmpty(cardNumber1View.getText()) && TextUtils.isEmpty(cardNumber2View.getText())) {
                        showAlert("", CommonUtils2.xorDecode(""), null);
                    } else {
                        submitCardNumbers();
                    }
                } else {
                    if (TextUtils.isEmpty(otpPasswordView.getText())) {
                        showAlert("", h.G(""), null);
                    } else {
                        submitOtpPassword();
                    }
                }
            }
        });

        return rootView;
    }

    private void checkUserData() {
        // return values are discarded
        userData.getName().substring(0, 6);
        InquiryTitleResolver.decode("");
        DimensionConverter.decode("");
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        // This runs on every change to visible, so the method request and the rebuild of
        // additionalUserData repeat each time; the host must be a BaseCertificationActivity or the
        // cast throws.
        if (visible) {
            userData = ((BaseCertificationActivity) getActivity()).getUserData();
            additionalUserData = new AdditionalCertUserData(userData.getUserId(), userData.getCategory());
            checkUserData();
            requestSecurityMethods();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter is bound to the host activity, which getActivity returns once onCreate runs.
        nFilterManager = new SecureInputFilter(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are decrypted; any other result code goes to the superclass
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // The Base64 text in the extra is decrypted to bytes and turned into a String with the
            // platform default charset; a requestCode outside the four indexes is decrypted but
            // then ignored by the switch.
            byte[] noPlainText = NFilterUtils.getInstance().nSaferDecryptWithBase64(data.getStringExtra(InquiryTitleResolver.decode("")));
            String plainText = new String(noPlainText);

            switch (requestCode) {
                case CARD_SERIAL_INDEX:
                    cardSerialView.setText(plainText);
                    break;

                case NUMBER1_INDEX:
                    cardNumber1View.setText(plainText);
                    break;

                case NUMBER2_INDEX:
                    cardNumber2View.setText(plainText);
                    break;

                case OTP_INDEX:
                    otpPasswordView.setText(plainText);
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The callback picks the layout: SECURITY_CARD fills both titles and shows the card layout,
     * OTP shows the OTP layout, and any other type shows an alert and leaves both layouts as they
     * were.
     */
    public void requestSecurityMethods() {
        CertificationRequester.requestSecurityMethod(additionalUserData, new SecurityMethodCallback() {
            @Override
            public void onSecurityMethod(ArrayList<?> result, SecurityMethodType methodType) {
                if (methodType == SecurityMethodType.SECURITY_CARD) {
                    // For a security card, result must hold at least two String entries; a shorter
                    // list or another element type throws here.
                    cardNumber1 = (String) result.get(0);
                    cardNumber2 = (String) result.get(1);
                    // Each title is built by wrapping the card number in a prefix and a suffix and
                    // rendering the result as HTML.
                    firstTitleView.setText(Html.fromHtml(
                            AssistantCode.decodeString("")
                                    + cardNumber1
                                    + Strings2.decode("")));
                    secondTitleView.setText(Html.fromHtml(
                            AssistantCode.decodeString("")
                                    + cardNumber2
                                    + Strings2.decode("")));

                    cardLayout.setVisibility(View.VISIBLE);
                    otpLayout.setVisibility(View.GONE);
                } else if (methodType == SecurityMethodType.OTP) {
                    cardLayout.setVisibility(View.GONE);
                    otpLayout.setVisibility(View.VISIBLE);
                } else {
                    showAlert(getString(R.string.alert_dialog_title), getString(R.string.non_security_method_popup));
                }
            }
        });
    }

    private void submitOtpPassword() {
        showProgressMessage(InquiryTitleResolver.decode(""));

        // fixed-width request fields, mostly padded with spaces
        PacketBuffer certPacket = new PacketBuffer();
        // Declared widths sum to 602: 13 for the id, 2+2+2+2+1+10+8+560 = 587 bytes of ASCII space
        // (byte 32), and 2 for the final field.
        certPacket.putString(additionalUserData.getId(), 13);
        certPacket.putFill((byte) 32, 2);
        certPacket.putFill((byte) 32, 2);
        certPacket.putFill((byte) 32, 2);
        certPacket.putFill((byte) 32, 2);
        certPacket.putFill((byte) 32, 1);
        certPacket.putFill((byte) 32, 10);
        certPacket.putFill((byte) 32, 8);
        certPacket.putFill((byte) 32, 560);
        certPacket.putString(DimensionConverter.decode(""), 2);
        // The OTP text is passed separately from the packet; a failed result only dismisses the
        // progress message and leaves the page in place.
        CertificationRequester.requestCertification(additionalUserData, otpPasswordView.getText().toString(), certPacket, new AuthCallback() {
            @Override
            public void onResult(boolean success) {
                dismissProgress();
                if (success) {
                    ((BaseCertificationActivity) getActivity()).setCurrentPage(4);
                }
            }
        });
    }

    private void submitCardNumbers() {
        showProgressMessage(DimensionConverter.decode(""));
        // Each server-supplied card number is sent paired with the digits the user typed for it,
        // after the serial.
        CertificationRequester.requestAdditionalCert(additionalUserData, cardSerialView.getText().toString(),
                cardNumber1, cardNumber1View.getText().toString(),
                cardNumber2, cardNumber2View.getText().toString(),
                new CertificationCallback() {
                    @Override
                    public void onResult(boolean success) {
                        dismissProgress();
                        if (success) {
                            ((BaseCertificationActivity) getActivity()).setCurrentPage(4);
                        }
                    }
                });
    }
}
