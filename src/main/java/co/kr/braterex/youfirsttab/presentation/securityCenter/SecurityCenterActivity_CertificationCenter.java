package co.kr.braterex.youfirsttab.presentation.securityCenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;

/**
 * The additional certification part of a security centre page (the views under layoutId): an intro with a start
 * button, then the security card (the numbers at the two places the server names) or the OTP number, with confirm
 * and cancel. Start has the page look up the account's method (onSetup), confirm hands the entry over to the page
 * (onCertificationRetry; an empty entry is refused), cancel gives the certification up (onRefresh).
 */
public class SecurityCenterActivity_CertificationCenter {

    public interface OnCertification {
        void onSetup();

        void onRefresh();

        void onCertificationRetry();
    }

    public static final int METHOD_SECURITY_CARD = 0;
    public static final int METHOD_OTP = 1;

    private final View introLayout;
    private final View cardLayout;
    private final View otpLayout;
    private final View buttonLayout;
    private final TextView firstIndexText;
    private final TextView secondIndexText;
    private final EditText firstNumberText;
    private final EditText secondNumberText;
    private final EditText otpNumberText;
    private int selectedMethod = METHOD_SECURITY_CARD;

    public SecurityCenterActivity_CertificationCenter(Fragment fragment, View rootView, OnCertification listener, int layoutId) {
        View layout = rootView.findViewById(layoutId);

        introLayout = layout.findViewById(R.id.security_center_intro_layout);
        cardLayout = layout.findViewById(R.id.security_center_card_layout);
        otpLayout = layout.findViewById(R.id.security_center_otp_layout);
        buttonLayout = layout.findViewById(R.id.security_center_button_layout);
        firstIndexText = (TextView) layout.findViewById(R.id.security_center_first_index);
        secondIndexText = (TextView) layout.findViewById(R.id.security_center_second_index);
        firstNumberText = (EditText) layout.findViewById(R.id.security_center_first_number);
        secondNumberText = (EditText) layout.findViewById(R.id.security_center_second_number);
        otpNumberText = (EditText) layout.findViewById(R.id.security_center_otp_number);

        layout.findViewById(R.id.security_center_start_button).setOnClickListener(v -> listener.onSetup());
        layout.findViewById(R.id.security_center_cancel_button).setOnClickListener(v -> listener.onRefresh());
        layout.findViewById(R.id.security_center_confirm_button).setOnClickListener(v -> {
            if (TextUtils.isEmpty(getCertificationData().trim())) {
                KBApplication.getInstance().showMessage(decode(""));
                return;
            }
            listener.onCertificationRetry();
        });
    }

    /** Shows the intro of the certification, its entries emptied. */
    public void showCertification() {
        firstNumberText.setText("");
        secondNumberText.setText("");
        otpNumberText.setText("");
        setSecurityCardVisible(false);
        setOtpVisible(false);
        setIntroVisible(true);
    }

    public void setIntroVisible(boolean visible) {
        introLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSecurityCardVisible(boolean visible) {
        if (visible) {
            selectedMethod = METHOD_SECURITY_CARD;
        }
        cardLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateButtons();
    }

    public void setOtpVisible(boolean visible) {
        if (visible) {
            selectedMethod = METHOD_OTP;
        }
        otpLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateButtons();
    }

    private void updateButtons() {
        boolean entering = cardLayout.getVisibility() == View.VISIBLE || otpLayout.getVisibility() == View.VISIBLE;
        buttonLayout.setVisibility(entering ? View.VISIBLE : View.GONE);
    }

    /** The place on the security card of the first number asked for. */
    public void setFirstCardIndex(String index) {
        firstIndexText.setText(index);
    }

    public void setSecondCardIndex(String index) {
        secondIndexText.setText(index);
    }

    /** METHOD_SECURITY_CARD or METHOD_OTP. */
    public int getSelectedMethod() {
        return selectedMethod;
    }

    /** The entry: the two security card numbers, or the OTP number. */
    public String getCertificationData() {
        if (selectedMethod == METHOD_OTP) {
            return otpNumberText.getText().toString();
        }
        return firstNumberText.getText().toString() + secondNumberText.getText().toString();
    }

    public static String decode(String text) { return text; }
    public static String decodeValue(String text) { return text; }
    public static String xorDecode(String text) { return text; }
}
