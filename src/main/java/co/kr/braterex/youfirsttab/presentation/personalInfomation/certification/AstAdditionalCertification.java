/*
 * Runs an extra identity-check panel that shows one of three input areas depending on
 * securityType: an OTP entry, a pair of security-card numbers with an optional card password, or a
 * name and phone form. The holder sets securityType, isPasswordSkipped and the two number labels,
 * then sends message 1622 to lay the panel out. Tapping an entry view opens the secure keypad with
 * a message id, and onMessage handles ids 75 to 79, the same ids given to the keypad, by checking
 * and storing each value and opening the next empty entry. Confirm validates the visible area and
 * reports 1 to the callback, cancel reports 2, and message 4948 clears everything.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.certification;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.SecureInputFilter;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.list.FavoriteELWListItem;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AbsAssistant;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;
import co.kr.braterex.youfirsttab.protocol.checker.CertCheckRequest;

import fcl.ui.chart.ChartSettingKeys;

import java.util.Locale;

public class AstAdditionalCertification extends AbsAssistant implements View.OnClickListener {
    /**
     * Passed to the keypad as the length for each security number, and onMessage rejects any
     * shorter entry.
     */
    private static final int SECURITY_NUMBER_LENGTH = 2;
    /**
     * Upper bound for both certification passwords: it is given to the keypad and checked again in
     * onMessage, so a 31-character entry is refused with a message.
     */
    private static final int MAX_PASSWORD_LENGTH = 30;
    private static final int OTP_LENGTH = 6;

    /**
     * Built in a field initializer, which Java runs after the AbsAssistant constructor returns, so
     * getContext() here sees whatever that constructor set up.
     */
    private final SecureInputFilter secureKeypad = new SecureInputFilter(getContext());

    private ViewGroup otpLayout;
    private TextView otpPasswordView;
    private LinearLayout otpCertificationLayout;
    private TextView otpCertificationPasswordView;

    private ViewGroup securityNumberLayout;
    private TextView securityNumber1TitleView;
    private TextView securityNumber1View;
    private TextView securityNumber2TitleView;
    private TextView securityNumber2View;
    private LinearLayout securityCardLayout;
    private TextView securityCardPasswordView;

    private ViewGroup noneLayout;
    private EditText userNameEdit;
    private EditText userPhoneEdit;

    private TextView cancelButton;
    private TextView confirmButton;

    /**
     * Must be set before message 1622 and before confirm, because both switch on it and a switch
     * on a null enum throws NullPointerException. Any value other than SECURITY_NUMBER or OTP
     * falls to the name-and-phone form.
     */
    public CertCheckRequest.SecurityType securityType;
    /**
     * When true, the card password and the OTP certification password are hidden, never
     * auto-opened and not required on confirm.
     */
    public boolean isPasswordSkipped;

    /**
     * Each value is written here when it is accepted (the name and phone only on a successful
     * confirm), and message 4948 resets them all to empty strings.
     */
    public String otpPassword;
    public String securityNumber1Label;
    public String securityNumber2Label;
    public String securityNumber1;
    public String securityNumber2;
    public String securityCardPassword;
    public String userName;
    public String userPhoneNumber;

    public AstAdditionalCertification(Context context, View rootView) {
        super(context, rootView);

        otpLayout = rootView.findViewById(R.id.otp_layout);
        otpPasswordView = rootView.findViewById(R.id.otp_password_textview);
        otpPasswordView.setOnClickListener(this);
        otpCertificationLayout = rootView.findViewById(R.id.otp_certification_layout);
        otpCertificationPasswordView = rootView.findViewById(R.id.otp_certification_password_textview);
        otpCertificationPasswordView.setOnClickListener(this);

        securityNumberLayout = rootView.findViewById(R.id.security_number_layout);
        securityNumber1TitleView = rootView.findViewById(R.id.security_number1_title_textview);
        securityNumber1View = rootView.findViewById(R.id.security_number1_textview);
        securityNumber1View.setOnClickListener(this);
        securityNumber2TitleView = rootView.findViewById(R.id.security_number2_title_textview);
        securityNumber2View = rootView.findViewById(R.id.security_number2_textview);
        securityNumber2View.setOnClickListener(this);
        securityCardLayout = rootView.findViewById(R.id.security_card_certification_layout);
        securityCardPasswordView = rootView.findViewById(R.id.security_card_certification_password_textview);
        securityCardPasswordView.setOnClickListener(this);

        noneLayout = (ViewGroup) findView(R.id.none_layout);
        userNameEdit = (EditText) findView(R.id.user_name_edit);
        userPhoneEdit = (EditText) findView(R.id.user_phone_number_edit);

        cancelButton = rootView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);
        confirmButton = rootView.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onMessage(MessageCallback callback, int messageId, Object data) {
        // Data is cast to String without a null check in the input cases, so each of ids 75 to 79
        // expects the entered text as a String.
        switch (messageId) {
            // show the input layout for the current security type
            case 1622:
                // Exactly one of the three areas is made visible, and the two labels must already
                // be set because they are formatted into the number title views here.
                switch (securityType) {
                    case SECURITY_NUMBER:
                        securityNumberLayout.setVisibility(View.VISIBLE);
                        otpLayout.setVisibility(View.GONE);
                        noneLayout.setVisibility(View.GONE);

                        securityNumber1TitleView.setText(String.format(ChartSettingKeys.decodeObfuscated(""), securityNumber1Label));
                        securityNumber2TitleView.setText(String.format(FavoriteELWListItem.decodeObfuscated(""), securityNumber2Label));

                        // With the password skipped, the card password row is gone, so confirm
                        // checks only the two numbers.
                        if (isPasswordSkipped) {
                            securityCardLayout.setVisibility(View.GONE);
                        } else {
                            securityCardLayout.setVisibility(View.VISIBLE);
                        }
                        break;

                    case OTP:
                        securityNumberLayout.setVisibility(View.GONE);
                        otpLayout.setVisibility(View.VISIBLE);
                        noneLayout.setVisibility(View.GONE);

                        if (isPasswordSkipped) {
                            otpCertificationLayout.setVisibility(View.GONE);
                        } else {
                            otpCertificationLayout.setVisibility(View.VISIBLE);
                        }
                        break;

                    default:
                        securityNumberLayout.setVisibility(View.GONE);
                        otpLayout.setVisibility(View.GONE);
                        noneLayout.setVisibility(View.VISIBLE);
                        break;
                }
                break;

            // first security card number entered
            case 77:
                String keyboardLabel = (String)data;
                // A one-character entry such as "7" is answered with a message and dropped,
                // leaving the previous number and view text unchanged, while "72" is stored.
                if (keyboardLabel.length() < SECURITY_NUMBER_LENGTH) {
                    showMessage(FavoriteELWListItem.decodeObfuscated(""));
                    return;
                }
                securityNumber1 = keyboardLabel;
                securityNumber1View.setText(securityNumber1);
                // Clicking the second view only while it is still empty goes through onClick,
                // which opens the keypad for number 2, so the user moves straight on; a filled
                // second number is left alone.
                if (securityNumber2View.getText().length() == 0) {
                    securityNumber2View.performClick();
                }
                break;

            // second security card number entered
            case 78:
                keyboardLabel = (String)data;
                if (keyboardLabel.length() < SECURITY_NUMBER_LENGTH) {
                    showMessage(ChartSettingKeys.decodeObfuscated(""));
                    return;
                }
                securityNumber2 = keyboardLabel;
                securityNumber2View.setText(securityNumber2);
                // Same chaining on to the card password, unless it is skipped or already filled.
                if (!isPasswordSkipped) {
                    if (securityCardPasswordView.getText().length() == 0) {
                        securityCardPasswordView.performClick();
                    }
                }
                break;

            // OTP number entered
            case 75:
                // The OTP is taken as given with no length check here, then the certification
                // password keypad opens if it is required and still empty.
                otpPassword = (String)data;
                otpPasswordView.setText(otpPassword);
                if (!isPasswordSkipped) {
                    if (otpCertificationPasswordView.getText().length() == 0) {
                        otpCertificationPasswordView.performClick();
                    }
                }
                break;

            // certification password entered
            case 79:
            // Both password ids share one path, and a length over MAX_PASSWORD_LENGTH is refused
            // before anything is stored.
            case 76:
                keyboardLabel = (String)data;
                if (keyboardLabel.length() > MAX_PASSWORD_LENGTH) {
                    showMessage(String.format(Locale.getDefault(), ChartSettingKeys.decodeObfuscated(""), MAX_PASSWORD_LENGTH));
                    return;
                }
                // The target is chosen by securityType, not by the id: for SECURITY_NUMBER the
                // value goes into securityCardPassword, for OTP it is kept only as the view's
                // text, which confirm checks, and for other types nothing is written.
                switch (securityType) {
                    case SECURITY_NUMBER:
                        securityCardPassword = keyboardLabel;
                        securityCardPasswordView.setText(securityCardPassword);
                        break;

                    case OTP:
                        otpCertificationPasswordView.setText(keyboardLabel);
                        break;
                }
                break;

            // reset all input
            case 4948:
                // Clears stored fields and view texts alike, since confirm checks the view texts
                // while the fields hold the values; securityType and isPasswordSkipped are kept.
                otpPassword = "";
                otpPasswordView.setText(otpPassword);
                otpCertificationPasswordView.setText("");

                securityNumber1Label = "";
                securityNumber1TitleView.setText(ChartSettingKeys.decodeObfuscated(""));
                securityNumber2Label = "";
                securityNumber2TitleView.setText(FavoriteELWListItem.decodeObfuscated(""));
                securityNumber1 = "";
                securityNumber1View.setText(securityNumber1);
                securityNumber2 = "";
                securityNumber2View.setText(securityNumber2);
                securityCardPassword = "";
                securityCardPasswordView.setText(securityCardPassword);

                userNameEdit.setText("");
                userPhoneEdit.setText("");
                userName = "";
                userPhoneNumber = "";

                // All three areas end up hidden, so another 1622 is needed before the panel shows
                // any input.
                otpLayout.setVisibility(View.GONE);
                securityNumberLayout.setVisibility(View.GONE);
                noneLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_button:
                // Cancel reports 2 with no checks and leaves entered values in place.
                getCallback().onMessage(this, 2, null);
                break;

            case R.id.confirm_button:
                // Each type checks only its own visible entries and returns early with a message
                // at the first empty one, so the callback hears 1 only after every required entry
                // is filled.
                switch (securityType) {
                    case SECURITY_NUMBER:
                        if (securityNumber1View.getText().length() == 0 || securityNumber2View.getText().length() == 0) {
                            showMessage(ChartSettingKeys.decodeObfuscated(""));
                            return;
                        }
                        if (!isPasswordSkipped) {
                            if (securityCardPasswordView.getText().length() == 0) {
                                showMessage(FavoriteELWListItem.decodeObfuscated(""));
                                return;
                            }
                        }
                        break;

                    case OTP:
                        if (otpPasswordView.getText().length() == 0) {
                            showMessage(ChartSettingKeys.decodeObfuscated(""));
                            return;
                        }
                        if (!isPasswordSkipped) {
                            if (otpCertificationPasswordView.getText().length() == 0) {
                                showMessage(FavoriteELWListItem.decodeObfuscated(""));
                                return;
                            }
                        }
                        break;

                    default:
                        // The name is checked before the phone, so only the first missing entry is
                        // reported.
                        if (userNameEdit.getText().toString().length() == 0) {
                            showMessage(ChartSettingKeys.decodeObfuscated(""));
                            return;
                        }
                        if (userPhoneEdit.getText().toString().length() == 0) {
                            showMessage(FavoriteELWListItem.decodeObfuscated(""));
                            return;
                        }
                        // The name and phone reach the public fields only here, after both are
                        // non-empty; the other types stored their values as they were entered.
                        userName = userNameEdit.getText().toString();
                        userPhoneNumber = userPhoneEdit.getText().toString();
                        break;
                }

                getCallback().onMessage(this, 1, null);
                break;

            case R.id.otp_password_textview:
                // Each keypad call passes this entry's length bound and the message id whose case
                // in onMessage stores the value: 75 for the OTP, 76 for its password, 77 and 78
                // for the numbers, 79 for the card password.
                secureKeypad.onNFilter(view, 6868156910171058480L, "", OTP_LENGTH, ChartSettingKeys.decodeObfuscated(""), FavoriteELWListItem.decodeObfuscated(""), 0, true, false, 75);
                break;

            case R.id.otp_certification_password_textview:
                secureKeypad.onNFilter(view, 6868156910171058480L, "", MAX_PASSWORD_LENGTH, ChartSettingKeys.decodeObfuscated(""), FavoriteELWListItem.decodeObfuscated(""), 0, true, false, 76);
                break;

            case R.id.security_number1_textview:
                // The prompt begins with the title text set during 1622, so the keypad shows which
                // card number is wanted.
                secureKeypad.onNFilter(view, 6868156910171058480L, "", SECURITY_NUMBER_LENGTH, securityNumber1TitleView.getText() + ChartSettingKeys.decodeObfuscated(""), FavoriteELWListItem.decodeObfuscated(""), 0, true, false, 77);
                break;

            case R.id.security_number2_textview:
                secureKeypad.onNFilter(view, 6868156910171058480L, "", SECURITY_NUMBER_LENGTH, securityNumber2TitleView.getText() + ChartSettingKeys.decodeObfuscated(""), FavoriteELWListItem.decodeObfuscated(""), 0, true, false, 78);
                break;

            case R.id.security_card_certification_password_textview:
                secureKeypad.onNFilter(view, 6868156910171058480L, "", MAX_PASSWORD_LENGTH, ChartSettingKeys.decodeObfuscated(""), FavoriteELWListItem.decodeObfuscated(""), 0, true, false, 79);
                break;
        }
    }
}
