/*
 * Collects a number and a password through two secure-input fields, plus a typed user ID, and
 * notifies its callback with message 1 once all three are present. Tapping a field opens secure
 * input with request code 404 or 405. The entered value comes back through onMessage under the
 * same code. There it is stored in the public phoneNumber or password field and shown formatted or
 * masked. Message 4948 clears both values and their views. The parent reads phoneNumber and
 * password directly from the public fields after it receives message 1.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.findid;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.SecureInputFilter;
import co.kr.braterex.youfirsttab.manager.securestore.AuthTokenStore;
import co.kr.braterex.youfirsttab.module.certification.ValueEntry;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AbsAssistant;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;
import co.kr.braterex.youfirsttab.util.MaskingFormatter;

public class AstFindID extends AbsAssistant {

    @BindView(R.id.find_id_user_id_edittext)
    EditText userIdEditText;
    @BindView(R.id.find_id_account_number)
    TextView accountNumberView;
    @BindView(R.id.find_id_account_password)
    TextView accountPasswordView;
    @BindView(R.id.find_id_button)
    Button findIdButton;

    /**
     * Opens the secure keypad for the two read-only fields; it is created in the constructor from
     * this assistant's context.
     */
    private SecureInputFilter nFilterHelper;

    /**
     * Public so the parent can read them after message 1; phoneNumber and password are only set in
     * onMessage and are reset to null by message 4948.
     */
    public String foundId;
    public String phoneNumber;
    public String password;

    public AstFindID(Context context, View root) {
        super(context, root);

        // Views must be bound here, before any click handler or onMessage can touch them.
        ButterKnife.bind(AstFindID.this, root);
        nFilterHelper = new SecureInputFilter(getContext());
    }

    /**
     * Repeats one mask symbol once per password character, so a 4-character password shows four
     * symbols and an empty one shows nothing.
     */
    private String buildMask(int maskCount){
        StringBuilder result = new StringBuilder();
        for(int i = 0;i < maskCount;i++){
            result.append(AuthTokenStore.xorDecode(""));
        }
        return result.toString();
    }

    @OnClick({R.id.find_id_account_number, R.id.find_id_account_password})
    public void onFieldClick(View v) {
        // The view that was clicked decides the request code, and that code comes back later as
        // the what argument of onMessage.
        if (v.equals(accountNumberView)) {
            nFilterHelper.onNFilter(v, 6868156910171058480L, "", 11, ValueEntry.decode(""), AuthTokenStore.xorDecode(""), 0, true, false, 404);
        } else if (v.equals(accountPasswordView)) {
            nFilterHelper.onNFilter(v, 6868156910171058480L, "", 8, ValueEntry.decode(""), AuthTokenStore.xorDecode(""), 0, true, false, 405);
        }
    }

    @OnClick(R.id.find_id_button)
    public void onNextClick() {
        // The user ID text, the number and the password are checked in that order; the first
        // missing one shows a non-cancelable alert and returns, so the callback fires only when
        // all three are present.
        if (TextUtils.isEmpty(userIdEditText.getText().toString())) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage(AuthTokenStore.xorDecode(""))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }

        if (TextUtils.isEmpty(phoneNumber)) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage(ValueEntry.decode(""))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage(AuthTokenStore.xorDecode(""))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }

        // Hides the keyboard using the focused secure field's window token, or the password
        // field's token when the number field is not focused.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(ValueEntry.decode(""));
        imm.hideSoftInputFromWindow((accountNumberView.isFocused() ? accountNumberView : accountPasswordView).getWindowToken(), 0);

        // No data is sent; the parent reads phoneNumber and password from the public fields.
        getCallback().onMessage(AstFindID.this, 1, null);
    }

    @Override
    public void onMessage(MessageCallback sender, int what, Object data) {
        switch (what){
            // Only 9- or 11-character input is accepted. Any other length shows an alert and keeps
            // the previous phoneNumber. If the password is still empty after an accepted number,
            // performClick opens its keypad right away, so the two inputs follow each other.
            case 404:{
                String numberText = (String)data;
                if(numberText.length() == 9 || numberText.length() == 11){
                    phoneNumber = numberText;
                    accountNumberView.setText(MaskingFormatter.Companion.toAccountNumber(formatPhoneNumber(phoneNumber)));
                    if(accountPasswordView.getText().length() == 0){
                        accountPasswordView.performClick();
                    }
                } else {
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.alert_dialog_title)
                            .setMessage(ValueEntry.decode(""))
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }
                break;
            }
            case 405:{
                String passwordValue = (String)data;
                // The raw password is kept in the field while the view shows only a mask of the
                // same length.
                password = passwordValue;
                accountPasswordView.setText(buildMask(passwordValue.length()));
                break;
            }
            case 4948: {
                // Resets both views and values so the form starts empty again.
                accountNumberView.setText("");
                accountPasswordView.setText("");
                phoneNumber = null;
                password = null;
                break;
            }
        }
    }

    /**
     * 9 characters become 3-3-3, e.g. "123456789" to "123-456-789". 11 characters starting with 0,
     * 1, 7 or 9 become 3-2-6, e.g. "01234567890" to "012-34-567890". Any other 11 become 3-3-3-2,
     * e.g. "23456789012" to "234-567-890-12". Other lengths are returned unchanged.
     */
    private String formatPhoneNumber(String numberText){
        if(numberText.length() == 9 || numberText.length() == 11){
            if(numberText.length() == 9){
                return numberText.substring(0, 3) + "-" + numberText.substring(3, 6) + "-" + numberText.substring(6, 9);
            } else if(numberText.charAt(0) == '0' || numberText.charAt(0) == '1' || numberText.charAt(0) == '7' || numberText.charAt(0) == '9') {
                return numberText.substring(0, 3) + "-" + numberText.substring(3, 5) + "-" + numberText.substring(5);
            } else {
                return numberText.substring(0, 3) + "-" + numberText.substring(3, 6) + "-" + numberText.substring(6, 9) + "-" + numberText.substring(9);
            }
        } else {
            return numberText;
        }
    }
}
