/*
 * Runs the first registration step. The user types an ID in a text field; tapping the account or
 * password field opens a secure keypad with code 42 or 43, and onMessage handles those same types.
 * The account number and password are stored in public fields that the group reads after a type 1
 * confirm. A 4948 message clears both values and their displayed text.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.registerid;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.SecureInputFilter;
import co.kr.braterex.youfirsttab.module.certification.AccountRecord;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestinfoBalanceEightTextItem;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AbsAssistant;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;
import co.kr.braterex.youfirsttab.presentation.trade.stock.conclusion.ListBalanceSixTextItem;
import co.kr.braterex.youfirsttab.util.MaskingFormatter;

import app.buffer.CommonUtils2;

import java.util.Locale;

import wings.cache.DownloadInfo;

public class AstInquireID extends AbsAssistant {
    private EditText userIdEdit;
    /**
     * Raw account digits without dashes, read by the group on confirm.
     */
    public String accountNumber;
    private TextView accountNumEdit;
    /**
     * Password in upper case, read by the group on confirm.
     */
    public String password;
    private TextView passwordEdit;
    private TextView confirmButton;

    /**
     * Secure keypad used for both the account and password fields.
     */
    private SecureInputFilter keypad;

    public AstInquireID(final Context context, final View view) {
        super(context, view);
        userIdEdit = (EditText) findView(R.id.user_id_edit);
        accountNumEdit = (TextView) findView(R.id.account_num_edit);
        passwordEdit = (TextView) findView(R.id.account_password_edit);
        confirmButton = (TextView) findView(R.id.btn_confirm);

        accountNumEdit.setOnClickListener(accountClickListener);
        passwordEdit.setOnClickListener(accountClickListener);
        confirmButton.setOnClickListener(confirmClickListener);

        keypad = new SecureInputFilter(getContext());
    }

    @Override
    public void onMessage(final MessageCallback sender, final int type, final Object data) {
        // str stays empty when data is not a String, so the cases below still get a value.
        String str = "";
        try {
            str = (String) data;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        switch (type) {
            case 42: // account number entered on the keypad
                // Only 9- or 11-digit input is accepted. Any other length shows an alert and keeps
                // the previous account number.
                if (str.length() == 9 || str.length() == 11) {
                    accountNumber = str;
                    // Dashes are inserted first, and the result is then masked for display.
                    accountNumEdit.setText(MaskingFormatter.Companion.toAccountNumber( formatAccountNumber(accountNumber) ) );
                    // Opens the password keypad automatically when no password has been entered
                    // yet.
                    if (passwordEdit.getText().length() == 0) {
                        passwordEdit.performClick();
                    }
                    break;
                }
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.alert_dialog_title)
                        .setMessage(ListInvestinfoBalanceEightTextItem.decode("" ))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                break;
            case 43: // password entered on the keypad
                // Upper-cased using the Korean locale before being stored and shown.
                password = str.toUpperCase(Locale.KOREAN);
                passwordEdit.setText(password);
                break;
            default:
                // reinput
                if (type == 4948) {
                    accountNumEdit.setText("");
                    passwordEdit.setText("");
                    accountNumber = null;
                    password = null;
                }
                break;
        }
    }

    /**
     * Inserts dashes into a 9 or 11 digit account number; other lengths are returned unchanged.
     */
    private String formatAccountNumber(final String accountNum) {
        if (accountNum.length() != 9 && accountNum.length() != 11) {
            return accountNum;
        }
        // A 9-digit number is split 3-3-3, for example "123456789" becomes "123-456-789".
        if (accountNum.length() == 9) {
            return new StringBuilder().insert(0, accountNum.substring(0, 3))
                    .append('-').append(accountNum.substring(3, 6))
                    .append('-').append(accountNum.substring(6, 9))
                    .toString();
        }
        // An 11-digit number starting with 0, 1, 7 or 9 is split 3-2-6, for example "01234567890"
        // becomes "012-34-567890".
        if (accountNum.charAt(0) == '0' ||
                accountNum.charAt(0) == '1' ||
                accountNum.charAt(0) == '7' ||
                accountNum.charAt(0) == '9') {
            return new StringBuilder().insert(0, accountNum.substring(0, 3))
                    .append('-').append(accountNum.substring(3, 5))
                    .append('-').append(accountNum.substring(5))
                    .toString();
        }
        // Any other 11-digit number is split 3-3-3-2, for example "21234567890" becomes
        // "212-345-678-90".
        return new StringBuilder().insert(0, accountNum.substring(0, 3))
                .append('-').append(accountNum.substring(3, 6))
                .append('-').append(accountNum.substring(6, 9))
                .append('-').append(accountNum.substring(9))
                .toString();

    }

    private View.OnClickListener accountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (v.equals(accountNumEdit)) {
                // The account keypad allows up to 11 characters and reports with code 42; the
                // password keypad below allows up to 8 and reports with code 43.
                keypad.onNFilter(
                        v, 6868156910171058480L, "",
                        11,
                        AccountRecord.decode( "" ),
                        CommonUtils2.xorDecode( "" ),
                        0,
                        true, false,
                        42
                );
            } else if (v.equals(passwordEdit)) {
                keypad.onNFilter(
                        v, 6868156910171058480L, "",
                        8,
                        AccountRecord.decode( "" ),
                        CommonUtils2.xorDecode( "" ),
                        0,
                        true, false,
                        43
                );
            }
        }
    };

    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
        }
    };

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The fields are checked in order: user ID, account, password. The first empty one
            // shows its message, and type 1 is sent only when all three are filled.
            if (TextUtils.isEmpty(userIdEdit.getText().toString())) {
                showMessage( DownloadInfo.xorDecode( "" ));
            } else if (accountNumEdit.getText().length() == 0) {
                showMessage( ListBalanceSixTextItem.xorDecode( "" ) );
            } else if (passwordEdit.getText().length() == 0) {
                showMessage( DownloadInfo.xorDecode( "" ));
            } else {
                // good to go
                getCallback().onMessage(AstInquireID.this, 1, null);
            }
        }
    };
}
