/*
 * Collects a user ID, login password, account number and account password before unblocking a
 * certificate, then sends code 1 to the callback once all four are filled. The three secret fields
 * are entered through a secure pad, and its results return through onMessage under codes 60, 61
 * and 62, which store the raw value and update the view. Entering the login password opens the
 * account number pad, which in turn opens the account password pad, each only while the next view
 * is empty. Code 4948 clears views and fields, and the find-ID button opens another screen.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.unblockcert;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.SecureInputFilter;
import co.kr.braterex.youfirsttab.module.certification.Listing;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.list.FavoriteELWListItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.StackObject;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AbsAssistant;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.findid.FindIDActivity;
import co.kr.braterex.youfirsttab.util.MaskingFormatter;

import app.net.NetworkUtil;
import app.net.PacketSegment;

public class AstCheckBeforeUnblockCert extends AbsAssistant {

    /*
    input params;
     */
    public String userId;
    /**
     * Raw pad values; a view may show a formatted form, as the account number does.
     */
    public String loginPassword;
    public String accountNumber;
    public String accountPassword;

    /*
    view controls
     */
    private EditText userIdEdit;
    private Button findIdButton;
    private TextView loginPasswordText;
    private TextView accountNumberText;
    private TextView accountPasswordText;
    private TextView confirmButton;

    private View.OnClickListener fieldClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each field has its own type and result code (11 with 60, 8 with 61, 12 with 62), and
            // the code sends the pad result back to the matching case in onMessage.
            if (v.equals(accountNumberText)) {
                filterManager.onNFilter(v, 6868156910171058480L, "", 11,
                        FavoriteELWListItem.decodeText(""),
                        Listing.xorText(""),
                        0, true, false, 60);
            } else if (v.equals(accountPasswordText)) {
                filterManager.onNFilter(v, 6868156910171058480L, "", 8,
                        FavoriteELWListItem.decodeText(""),
                        Listing.xorText(""),
                        0, true, false, 61);
            } else if (v.equals(loginPasswordText)) {
                filterManager.onNFilter(v, 6868156910171058480L, "", 12,
                        FavoriteELWListItem.decodeText(""),
                        Listing.xorText(""),
                        0, true, false, 62);
            }
        }
    };

    private View.OnClickListener findIdClickListener = v -> {
        // Starts the ID lookup screen, then sends code 2 to the callback.
        getContext().startActivity(new Intent(getContext(), FindIDActivity.class));
        getCallback().onMessage(this, 2, null);
    };

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks the views, not the stored fields, so a value counts as filled once its pad
            // result has been shown.
            if (userIdEdit.getText().length() == 0) {
                showMessage(PacketSegment.decode(""));
                return;
            }
            if (loginPasswordText.getText().length() == 0) {
                showMessage(NetworkUtil.decode(""));
                return;
            }
            if (accountNumberText.getText().length() == 0) {
                showMessage(PacketSegment.decode(""));
                return;
            }
            if (accountPasswordText.getText().length() == 0) {
                showMessage(NetworkUtil.decode(""));
                return;
            }
            // Only the ID is copied here; the other three fields were stored when their pad
            // results arrived.
            userId = userIdEdit.getText().toString();

            getCallback().onMessage(AstCheckBeforeUnblockCert.this, 1, null);
        }
    };

    private SecureInputFilter filterManager;

    public AstCheckBeforeUnblockCert(Context context, View view) {
        super(context, view);
        filterManager = new SecureInputFilter(getContext());

        userIdEdit = (EditText) findView(R.id.user_id_edit);
        findIdButton = (Button) findView(R.id.find_id_button);
        loginPasswordText = (TextView) findView(R.id.login_password_textview);
        accountNumberText = (TextView) findView(R.id.account_number_textview);
        accountPasswordText = (TextView) findView(R.id.account_password_textview);
        confirmButton = (TextView) findView(R.id.btn_confirm);

        findIdButton.setOnClickListener(findIdClickListener);
        loginPasswordText.setOnClickListener(fieldClickListener);
        accountNumberText.setOnClickListener(fieldClickListener);
        accountPasswordText.setOnClickListener(fieldClickListener);
        confirmButton.setOnClickListener(confirmClickListener);
    }

    @Override
    public void onMessage(MessageCallback caller, int taskId, Object params) {
        // The cast comes before the switch, so every code must carry a String or null; 4948
        // arrives with null.
        String str = (String) params;
        switch (taskId) {
            case 60:
                // Only 9 or 11 characters are accepted; any other length leaves accountNumber
                // unchanged and shows a message instead.
                if (str.length() == 9 || str.length() == 11) {
                    accountNumber = str;
                    // Dashes are added before the value goes to the masking formatter, for example
                    // "123456789" becomes "123-456-789" first.
                    accountNumberText.setText(MaskingFormatter.Companion.toAccountNumber(formatPhoneNumber(accountNumber)));
                    if (accountPasswordText.getText().length() == 0)
                        accountPasswordText.performClick();
                } else {
                    showMessage(StackObject.decodeText(""));
                }
                break;
            case 61:
                accountPassword = str;
                accountPasswordText.setText(str);
                break;
            case 62:
                loginPassword = str;
                loginPasswordText.setText(str);
                // Moves straight on to the account number pad, keeping the order login password,
                // account number, account password.
                if (accountNumberText.getText().length() == 0)
                    accountNumberText.performClick();
                break;
            case 4948:
                // reset all input
                userIdEdit.setText("");
                loginPasswordText.setText("");
                accountNumberText.setText("");
                accountPasswordText.setText("");

                userId = null;
                loginPassword = null;
                accountNumber = null;
                accountPassword = null;
                break;
            default:
                break;
        }
    }

    // inserts dashes into 9- or 11-digit numbers; other lengths are returned unchanged
    private String formatPhoneNumber(String number) {
        if (number.length() != 9 && number.length() != 11) return number;

        StringBuilder sb = new StringBuilder();
        // Both accepted lengths start with the first three digits.
        sb.insert(0, number.substring(0, 3));
        if (number.length() == 9) {
            // A 9-digit number splits 3-3-3.
            sb.append('-').append(number.substring(3, 6))
                    .append('-').append(number.substring(6, 9));
            return sb.toString();
        }

        // An 11-digit number starting with 0, 1, 7 or 9 splits 3-2-6, for example "01234567890"
        // becomes "012-34-567890".
        if (number.charAt(0) == '0' || number.charAt(0) == '1'
                || number.charAt(0) == '7' || number.charAt(0) == '9') {
            sb.append('-').append(number.substring(3, 5))
                    .append('-').append(number.substring(5));
            return sb.toString();
        }
        // Any other 11-digit number splits 3-3-3-2, for example "21234567890" becomes
        // "212-345-678-90".
        sb.append('-').append(number.substring(3, 6))
                .append('-').append(number.substring(6, 9))
                .append('-').append(number.substring(9));
        return sb.toString();
    }
}
