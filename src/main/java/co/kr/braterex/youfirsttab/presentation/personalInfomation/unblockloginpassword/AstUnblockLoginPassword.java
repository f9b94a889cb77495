/*
 * Collects the user ID, the account number, the account password, and a new login password with
 * its confirmation. When every field is filled and both passwords match, it reports message 1 to
 * its parent. Each of the four text views opens a secure keypad through SecureInputFilter, tagged
 * with a result code from 71 to 74. The parent passes those results back into onMessage, which
 * stores the value, updates the view and opens the next empty field. The chain runs account
 * number, then account password, then login password, then confirmation. Message 4948 clears every
 * field.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.unblockloginpassword;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.SecureInputFilter;
import co.kr.braterex.youfirsttab.presentation.currentPrice.AskPriceItem;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AbsAssistant;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.findid.FindIDActivity;
import co.kr.braterex.youfirsttab.util.MaskingFormatter;

import wings.codec.StreamUtil;

/**
 * 모바일 로그인 비밀번호 초기화
 */
public class AstUnblockLoginPassword extends AbsAssistant implements View.OnClickListener {

    /**
     * Opens the secure keypads; each result comes back through the parent as one of the codes 71
     * to 74.
     */
    private final SecureInputFilter nFilterHelper;
    /**
     * The parent reads userId, accountNumber, accountPassword and loginPassword once message 1 is
     * sent. confirmPassword is only used for the match check.
     */
    public String userId;
    public String accountNumber;
    public String accountPassword;
    public String loginPassword;
    public String confirmPassword;
    private EditText userIdEdit;
    private TextView accountNumberView, accountPasswordView, loginPasswordView, loginPasswordConfirmView, confirmView;
    private Button findIdButton;
    /**
     * Opens FindIDActivity and sends message 2, which the parent passes on to its own callback.
     */
    private View.OnClickListener findIdClickListener = view -> {
        getContext().startActivity(new Intent(getContext(), FindIDActivity.class));
        getCallback().onMessage(AstUnblockLoginPassword.this, 2, null);
    };
    /**
     * Accepted account numbers are 9 or 11 digits long. The keypads are capped at 11 digits for
     * the account number, 8 for the account password and 12 for both login-password fields.
     */
    private static final int MAX_ACCOUNT_DIGITS = 11;
    private static final int ACCOUNT_PASSWORD_LENGTH = 8;
    private static final int SHORT_ACCOUNT_DIGITS = 9;
    private static final int PASSWORD_MAX_LENGTH = 12;

    public AstUnblockLoginPassword(Context context, View view) {
        super(context, view);
        nFilterHelper = new SecureInputFilter(getContext());

        userIdEdit = (EditText) findView(R.id.user_id_edit);
        findIdButton = (Button) findView(R.id.find_id_button);
        findIdButton.setOnClickListener(findIdClickListener);
        accountNumberView = view.findViewById(R.id.account_number_textview);
        accountNumberView.setOnClickListener(this);
        accountPasswordView = view.findViewById(R.id.account_password_textview);
        accountPasswordView.setOnClickListener(this);
        loginPasswordView = view.findViewById(R.id.login_password_textview);
        loginPasswordView.setOnClickListener(this);
        loginPasswordConfirmView = view.findViewById(R.id.login_password_confirm_textview);
        loginPasswordConfirmView.setOnClickListener(this);
        confirmView = view.findViewById(R.id.btn_confirm);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_number_textview:
                // The last argument is the code the keypad result returns under; here 71 routes
                // the account number back to onMessage.
                nFilterHelper.onNFilter(v, 6868156910171058480L, "", MAX_ACCOUNT_DIGITS, AskPriceItem.decode(""), StreamUtil.unscramble(""), 0, true, false, 71);
                break;
            case R.id.account_password_textview:
                nFilterHelper.onNFilter(v, 6868156910171058480L, "", ACCOUNT_PASSWORD_LENGTH, AskPriceItem.decode(""), StreamUtil.unscramble(""), 0, true, false, 72);
                break;
            case R.id.login_password_textview:
                nFilterHelper.onNFilter(v, 6868156910171058480L, "", PASSWORD_MAX_LENGTH, AskPriceItem.decode(""), StreamUtil.unscramble(""), 0, true, false, 73);
                break;
            case R.id.login_password_confirm_textview:
                nFilterHelper.onNFilter(v, 6868156910171058480L, "", PASSWORD_MAX_LENGTH, AskPriceItem.decode(""), StreamUtil.unscramble(""), 0, true, false, 74);
                break;
            // Checks the fields in screen order and stops at the first empty one, showing one
            // message per missing field.
            case R.id.btn_confirm:
                // check id
                if (this.userIdEdit.getText().length() == 0) {
                    showMessage(AskPriceItem.decode(""));
                    return;
                }

                // check account
                if (this.accountNumberView.getText().length() == 0) {
                    showMessage(StreamUtil.unscramble(""));
                    return;
                }

                // check account pw
                if (this.accountPasswordView.getText().length() == 0) {
                    showMessage(AskPriceItem.decode(""));
                    return;
                }

                // check login pw
                if (this.loginPasswordView.getText().length() == 0) {
                    showMessage(StreamUtil.unscramble(""));
                    return;
                }

                // check confirm
                if (this.loginPasswordConfirmView.getText().length() == 0) {
                    showMessage(AskPriceItem.decode(""));
                    return;
                }

                // Compares the values stored from keypad codes 73 and 74, not the view text. Null
                // means that keypad never returned a value.
                if (this.loginPassword == null || this.confirmPassword == null
                        || this.loginPassword.equals(this.confirmPassword) == false) {
                    showMessage(StreamUtil.unscramble(""));
                    return;
                }

                // userId is read from the edit box only at this point, just before the parent is
                // told to copy the fields.
                this.userId = this.userIdEdit.getText().toString();
                getCallback().onMessage(this, 1, null);
                break;
        }
    }

    /**
     * Adds hyphens to a raw account number by its length. For example, 9 digits "123456789" become
     * "123-456-789", and 11 digits "12345678901" become "123-456-789-01".
     */
    private String formatAccountNumber(String value) {
        boolean isShort = value.length() == SHORT_ACCOUNT_DIGITS;
        boolean isLong = value.length() == MAX_ACCOUNT_DIGITS;

        // Any other length is returned unchanged.
        if (value.length() != SHORT_ACCOUNT_DIGITS && value.length() != MAX_ACCOUNT_DIGITS) {
            return value;
        }

        if (isShort) {
            return new StringBuilder().insert(0, value.substring(0, 3)).append('-').append(value.substring(3, 6)).append('-').append(value.substring(6, 9)).toString();
        } else if (isLong) {
            return new StringBuilder().insert(0, value.substring(0, 3)).append('-').append(value.substring(3, 6)).append('-').append(value.substring(6, 9)).append('-').append(value.substring(9)).toString();
        } else {
            boolean isLegacy = LoginManager.getInstance().isLegacyAccount(value);
            if (isLegacy) {
                return new StringBuilder().insert(0, value.substring(0, 3)).append('-').append(value.substring(3, 5)).append('-').append(value.substring(5)).toString();
            } else {
                return new StringBuilder().insert(0, value.substring(0, 3)).append('-').append(value.substring(3, 6)).append('-').append(value.substring(6, 9)).append('-').append(value.substring(9)).toString();
            }
        }
    }

    @Override
    public void onMessage(MessageCallback sender, int message, Object payload) {
        String s;

        switch (message) {
            // Stores the account password, then opens the login-password keypad if that field is
            // still empty.
            case 72:
                accountPassword = (String) payload;
                accountPasswordView.setText(accountPassword);
                if (this.loginPasswordView.getText().length() == 0) {
                    this.loginPasswordView.performClick();
                }
                break;
            case 71:
                // Only 9 or 11 digits are kept. Any other length shows a message and leaves
                // accountNumber and the view as they were.
                s = (String) payload;
                if (s.length() == SHORT_ACCOUNT_DIGITS || s.length() == MAX_ACCOUNT_DIGITS) {
                    this.accountNumber = s;
                } else {
                    showMessage(StreamUtil.unscramble(""));
                    return;
                }

                // show pretty format of account number.
                String prettyFormat = formatAccountNumber(s);

                // The view shows the masked, hyphenated number, while accountNumber keeps the raw
                // digits that the parent sends to the server.
                String logString = MaskingFormatter.Companion.toAccountNumber(prettyFormat);
                accountNumberView.setText(logString);

                if (this.accountPasswordView.getText().length() == 0) {
                    this.accountPasswordView.performClick();
                }
                break;
            // Stores the new login password and opens the confirmation keypad if that field is
            // still empty.
            case 73:
                loginPassword = (String) payload;
                loginPasswordView.setText(loginPassword);
                if (this.loginPasswordConfirmView.getText().length() == 0) {
                    this.loginPasswordConfirmView.performClick();
                }
                break;
            // The end of the keypad chain: the value is stored, but no next field is opened.
            case 74:
                confirmPassword = (String) payload;
                loginPasswordConfirmView.setText(confirmPassword);
                break;
            // Everything is reset to empty strings, so confirming again fails the empty-field
            // checks until the user re-enters every value.
            case 4948:
                userId = "";
                userIdEdit.setText("");
                accountNumber = "";
                accountNumberView.setText("");
                accountPassword = "";
                accountPasswordView.setText("");
                loginPassword = "";
                loginPasswordView.setText("");
                confirmPassword = "";
                loginPasswordConfirmView.setText("");
                break;
        }
    }
}
