/*
 * Collects the login password, account number and account password for the long-term account
 * release. Tapping a field opens the secure keypad with that field's maximum length and a request
 * code (68, 69 or 70). The typed value returns to onMessage under the same code, where it is
 * stored in the public fields the group reads and shown in the view. Filling one field opens the
 * next empty one. The confirm button sends code 1 to the callback once all three views show text,
 * and code 4948 clears every value and view.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.unblocklongterm;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.manager.SecureInputFilter;
import co.kr.braterex.youfirsttab.manager.securestore.AuthTokenStore;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AbsAssistant;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;
import co.kr.braterex.youfirsttab.util.MaskingFormatter;

import wings.codec.DateUtil;

/**
 * 장기계좌 설정해지 첫번째 화면
 */
public class AstUnblockLongTerm extends AbsAssistant implements View.OnClickListener {
    /**
     * Keypad length limits: 12 for the login password, 8 for the account password and 11 for the
     * account number.
     */
    private static final int PASSWORD_TEXT_LENGTH = 12;
    private static final int ACCOUNT_PASSWORD_LENGTH = 8;
    /**
     * 9 and 11 are also the only account number lengths that case 69 accepts and that
     * formatAccountNumber hyphenates.
     */
    private static final int NINE_DIGIT_LENGTH = 9;
    private static final int ELEVEN_DIGIT_LENGTH = 11;

    private SecureInputFilter nFilter;

    /**
     * These fields are public so the group can copy them when confirm fires. They hold the raw
     * values, while the views may show formatted text.
     */
    public String passwordText;
    public String accountNumber;
    public String accountPassword;

    private TextView passwordTextView;
    private TextView accountNumberTextView;
    private TextView accountPasswordTextView;
    private TextView confirmButton;

    public AstUnblockLongTerm(Context context, View base) {
        super(context, base);

        nFilter = new SecureInputFilter(getContext());

        passwordTextView = (TextView) base.findViewById(R.id.password_textview);
        passwordTextView.setOnClickListener(this);

        accountNumberTextView = (TextView) base.findViewById(R.id.account_number_textview);
        accountNumberTextView.setOnClickListener(this);

        accountPasswordTextView = (TextView) base.findViewById(R.id.account_password_textview);
        accountPasswordTextView.setOnClickListener(this);

        confirmButton = (TextView) base.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Inserts hyphens by length: nine characters become 3-3-3 and eleven become 3-3-3-2. For
     * example, 123456789 gives 123-456-789 and 12345678901 gives 123-456-789-01. Any other length
     * is returned unchanged, and a null argument throws.
     */
    private String formatAccountNumber(String number) {
        boolean is9 = number.length() == NINE_DIGIT_LENGTH;
        boolean is11 = number.length() == ELEVEN_DIGIT_LENGTH;

        if (number.length() == NINE_DIGIT_LENGTH || number.length() == ELEVEN_DIGIT_LENGTH) {
            if (is9) {
                return number.substring(0, 3) +
                        '-' +
                        number.substring(3, 6) +
                        '-' +
                        number.substring(6, 9);
            } else if (is11) {
                return number.substring(0, 3) +
                        '-' +
                        number.substring(3, 6) +
                        '-' +
                        number.substring(6, 9) +
                        '-' +
                        number.substring(9);
            } else if (AccountManager.getInstance().isShortFormat(number)) {
                return number.substring(0, 3) +
                        '-' +
                        number.substring(3, 5) +
                        '-' +
                        number.substring(5);
            } else {
                return number.substring(0, 3) +
                        '-' +
                        number.substring(3, 6) +
                        '-' +
                        number.substring(6, 9) +
                        '-' +
                        number.substring(9);
            }
        } else {
            return number;
        }
    }

    @Override
    public void onMessage(MessageCallback sender, int requestCode, Object params) {
        switch (requestCode) {
            case 4948:
                // 비밀번호, 계좌번호, 계좌 비밀번호 초기화
                passwordText = "";
                passwordTextView.setText("");
                accountNumber = "";
                accountNumberTextView.setText("");
                accountPassword = "";
                accountPasswordTextView.setText("");
                break;
            case 68:
                // 로그인 비밀번호
                passwordText = (String)params;
                // The login password goes through the same formatter for display, so only a 9- or
                // 11-character value gets hyphens.
                passwordTextView.setText(formatAccountNumber(passwordText));
                // 로그인 비밀번호 입력완료 후 계좌번호로
                if (accountNumberTextView.getText().length() == 0) {
                    accountNumberTextView.performClick();
                }
                break;
            case 69:
                // 계좌번호
                String account = (String)params;
                // A length other than 9 or 11 shows a message and returns, leaving the previous
                // number and text unchanged.
                if (account.length() != NINE_DIGIT_LENGTH && account.length() != ELEVEN_DIGIT_LENGTH) {
                    showMessage(AuthTokenStore.decode(""));
                    return;
                } else {
                    this.accountNumber = account;
                }

                // 하이픈 추가
                String formatted = MaskingFormatter.Companion.toAccountNumber(formatAccountNumber(account));

                // Only the displayed text is hyphenated and masked; accountNumber keeps the raw
                // digits.
                accountNumberTextView.setText(formatted);

                // 계좌번호 입력완료 후 계좌 비밀번호로
                if (accountPasswordTextView.getText().length() == 0) {
                    accountPasswordTextView.performClick();
                }
                break;
            case 70:
                // 계좌 비밀번호
                accountPassword = (String)params;
                // The account password is displayed as received, without formatting.
                accountPasswordTextView.setText(accountPassword);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_number_textview:
                // All three fields use the same keypad call and differ only in maximum length and
                // request code. The request code routes the result back to the matching case in
                // onMessage.
                nFilter.onNFilter(v,
                        6868156910171058480L,
                        "",
                        ELEVEN_DIGIT_LENGTH,
                        DateUtil.xorString(""),
                        AuthTokenStore.decode(""),
                        0,
                        true,
                        false,
                        69);
                break;
            case R.id.account_password_textview:
                nFilter.onNFilter(v, 6868156910171058480L, "", ACCOUNT_PASSWORD_LENGTH, DateUtil.xorString(""),
                        AuthTokenStore.decode(""),
                        0,
                        true,
                        false,
                        70);
                break;
            case R.id.password_textview:
                nFilter.onNFilter(v, 6868156910171058480L, "", PASSWORD_TEXT_LENGTH, DateUtil.xorString(""),
                        AuthTokenStore.decode(""),
                        0,
                        true,
                        false,
                        68);
                break;
            case R.id.btn_confirm:
                // Checks read the displayed text in order (password, account number, account
                // password) and stop at the first empty one with a message.
                if (passwordTextView.getText().length() == 0) {
                    showMessage(DateUtil.xorString(""));
                    return;
                }

                if (accountNumberTextView.getText().length() == 0) {
                    showMessage(AuthTokenStore.decode(""));
                    return;
                }

                if (accountPasswordTextView.getText().length() == 0) {
                    showMessage(DateUtil.xorString(""));
                    return;
                }

                // Code 1 carries no data; the group reads the public fields instead. This needs a
                // callback, which the group sets in its constructor.
                getCallback().onMessage(this, 1, null);
        }
    }
}
