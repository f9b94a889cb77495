/*
 * Lets the user pick which registered phone number, mobile, home or company, receives a
 * two-channel check. The holder fills the three number fields and sends message 1622, which shows
 * each number split into three parts and enables a radio button only for numbers whose three parts
 * are all filled. Confirm copies the chosen raw number into selectedPhoneNumber and reports 1 to
 * the callback, cancel reports 2, and message 4948 clears the selection and the texts.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.certification;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.MarketEventType;
import co.kr.braterex.youfirsttab.module.net.SecureChannel;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AbsAssistant;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;
import co.kr.braterex.youfirsttab.util.MaskingFormatter;
import co.kr.braterex.youfirsttab.util2.Tracker;

/**
 * 2채널 인증
 *
 */
public class AstProcessTwoChannel extends AbsAssistant {
    private TextView cancelButton;
    private TextView confirmButton;

    private RadioGroup channelRadioGroup;
    private RadioButton mobileRadio;
    private RadioButton homeRadio;
    private RadioButton companyRadio;
    private TextView mobileTextView;
    private TextView homeTextView;
    private TextView companyTextView;

    /**
     * Set by the holder before message 1622; each is read as a fixed-width string of three
     * 4-character parts.
     */
    public String mobilePhoneNumber;
    public String homePhoneNumber;
    public String companyPhoneNumber;

    /**
     * Holds the raw, unformatted number of the checked radio button after a confirm, and message
     * 4948 does not clear it.
     */
    public String selectedPhoneNumber;

    public AstProcessTwoChannel(Context context, View rootView) {
        super(context, rootView);

        channelRadioGroup = rootView.findViewById(R.id.two_channel_radio_group);
        mobileRadio = rootView.findViewById(R.id.two_channel_radio_mobile);
        homeRadio = rootView.findViewById(R.id.two_channel_radio_home);
        companyRadio = rootView.findViewById(R.id.two_channel_radio_company);
        mobileTextView = rootView.findViewById(R.id.two_channel_mobile);
        homeTextView = rootView.findViewById(R.id.two_channel_home);
        companyTextView = rootView.findViewById(R.id.two_channel_company);
        cancelButton = rootView.findViewById(R.id.two_channel_cancel);
        cancelButton.setOnClickListener(channelClickListener);
        confirmButton = rootView.findViewById(R.id.two_channel_confirm);
        confirmButton.setOnClickListener(channelClickListener);
    }

    @Override
    public void onMessage(MessageCallback callback, int messageId, Object data) {
        switch (messageId) {
            // show the registered phone numbers
            case 1622:
                // The display uses the MaskingFormatter result, while the radio enabling below
                // tests the raw field.
                mobileTextView.setText(formatPhoneNumber(MaskingFormatter.Companion.toPhoneNumber(mobilePhoneNumber)));
                homeTextView.setText(formatPhoneNumber(MaskingFormatter.Companion.toPhoneNumber(homePhoneNumber)));
                companyTextView.setText(formatPhoneNumber(MaskingFormatter.Companion.toPhoneNumber(companyPhoneNumber)));

                mobileRadio.setEnabled(isPhoneNumberValid(mobilePhoneNumber));
                homeRadio.setEnabled(isPhoneNumberValid(homePhoneNumber));
                companyRadio.setEnabled(isPhoneNumberValid(companyPhoneNumber));
                break;

            // reset selection and texts
            case 4948:
                // check(-1) clears the radio selection, so confirm asks for a choice again; the
                // stored numbers stay.
                channelRadioGroup.check(-1);
                mobileRadio.setEnabled(true);
                homeRadio.setEnabled(true);
                companyRadio.setEnabled(true);
                mobileTextView.setText("");
                homeTextView.setText("");
                companyTextView.setText("");
                break;
        }
    }

    /**
     * Reads the number as three fixed 4-character slices that must each be non-blank after
     * trimming: "010 12345678" gives "010", "1234" and "5678" and is valid, while "    12345678"
     * fails on the first slice. A non-empty string shorter than 12 characters makes substring
     * throw StringIndexOutOfBoundsException.
     */
    private boolean isPhoneNumberValid(String phoneNumber) {
        if (phoneNumber == null) {
            return false;
        }
        if (phoneNumber.equals("")) {
            return false;
        }
        String s1 = phoneNumber.substring(0, 4).trim();
        if (s1.length() == 0) {
            return false;
        }
        String s2 = phoneNumber.substring(4, 8).trim();
        if (s2.length() == 0) {
            return false;
        }
        String s3 = phoneNumber.substring(8, 12).trim();
        return (s3.length() != 0);
    }

    /**
     * Splits at the same 4-character boundaries, trims each slice and joins them with two
     * separator strings; null or empty gives an empty string, and any other input needs at least
     * 12 characters.
     */
    private String formatPhoneNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return "";
        }
        if (phoneNumber.equals("")) {
            return "";
        }

        return new StringBuilder()
                .append(phoneNumber.substring(0, 4).trim())
                .append(MarketEventType.decodeObfuscated(""))
                .append(phoneNumber.substring(4, 8).trim())
                .append(Tracker.xorDecode(""))
                .append(phoneNumber.substring(8, 12).trim())
                .toString();
    }

    /**
     * A field initializer runs before the constructor body, so this listener is already set when
     * the constructor registers it on both buttons.
     */
    private View.OnClickListener channelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view == cancelButton) {
                getCallback().onMessage(AstProcessTwoChannel.this, 2, null);
            }
            else if (view == confirmButton) {
                int checkedId = channelRadioGroup.getCheckedRadioButtonId();
                // -1 means nothing is checked; an id outside the three cases leaves
                // selectedPhoneNumber as it was yet still reports 1.
                if (checkedId != -1) {
                    switch (checkedId) {
                        case R.id.two_channel_radio_mobile:
                            selectedPhoneNumber = mobilePhoneNumber;
                            break;

                        case R.id.two_channel_radio_home:
                            selectedPhoneNumber = homePhoneNumber;
                            break;

                        case R.id.two_channel_radio_company:
                            selectedPhoneNumber = companyPhoneNumber;
                            break;
                    }
                    getCallback().onMessage(AstProcessTwoChannel.this, 1, null);
                } else {
                    showMessage(SecureChannel.decodeObfuscated(""));
                }
            }
        }
    };
}
