/*
 * Drives an ID registration form with an ID text field, two read-only password views, a check
 * button and a register button. The user types an ID and runs checkId, which validates its format
 * and sends message 7 to the callback. Tapping a password view opens SecureInputFilter with code
 * 0x192 or 0x193, and onMessage handles those same codes by storing the plain text and showing a
 * mask. onRegisterClick re-validates everything and sends message 1. Message 4948 clears the form,
 * and any edit to the ID clears idChecked.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.addMultiID;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.suggestion.adapter.ListElevenTextItemWithCode;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AbsAssistant;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;

import java.util.regex.Pattern;

import wings.codec.FileUtil;

public class AstRegisterID extends AbsAssistant {

    @BindView(R.id.register_id_id) EditText idEdit;
    @BindView(R.id.register_id_id_password) TextView passwordView;
    @BindView(R.id.register_id_id_password_check) TextView passwordCheckView;
    @BindView(R.id.register_id_check) Button checkButton;
    @BindView(R.id.register_id_button) Button registerButton;

    private SecureInputFilter filterManager;

    /**
     * enteredId is captured by checkId. password and passwordConfirm hold the plain text while the
     * views show only masks; both are null until entered and again after a reset.
     */
    public String enteredId, password, passwordConfirm;
    /**
     * Cleared by the reset message and by every edit of the ID field; onRegisterClick refuses to
     * continue while it is false.
     */
    public boolean idChecked;

    /**
     * Passed to onNFilter for both password fields.
     */
    private static final int maxLength = 0xc;



    /**
     * Dispatches on the message code i. For 0x192 and 0x193, o is expected to be the entered
     * String; any other code is ignored.
     */
    @Override
    public void onMessage(MessageCallback callback, int i, Object o) {
        switch (i){
            case 4948:
                // Clearing the views together with the fields keeps them in step, so a stale
                // password cannot later satisfy the checks in onRegisterClick.
                idEdit.setText("");
                passwordView.setText("");
                passwordCheckView.setText("");
                idChecked = false;
                password = null;
                passwordConfirm = null;
                break;

            case 0x192:
                String newPassword = (String) o;

                // Input shorter than 6 characters is rejected with an alert, and the stored value
                // and the view are left as they were.
                if(newPassword.length() < 6){
                    new AlertDialog.Builder(this.getContext()).setTitle(R.string.alert_dialog_title).setMessage(FileUtil.decode("")).setCancelable(false).setPositiveButton(android.R.string.ok, null).show();
                    return;
                }else{
                    password = newPassword;

                    passwordView.setText(maskPassword(newPassword.length()));

                    if(TextUtils.isEmpty(passwordCheckView.getText())){
                        // Once the first password is accepted, an empty confirmation view is
                        // clicked programmatically, which reopens the secure input with code 0x193
                        // and leads the user straight to the second entry.
                        passwordCheckView.performClick();
                    }
                }
                break;

            case 0x193:
                newPassword = (String) o;

                if(newPassword.length() < 6){
                    new AlertDialog.Builder(this.getContext()).setTitle(R.string.alert_dialog_title).setMessage(ListElevenTextItemWithCode.decode("")).setCancelable(false).setPositiveButton(android.R.string.ok, null).show();
                    return;
                }else{
                    passwordConfirm = newPassword;
                    passwordCheckView.setText(maskPassword(newPassword.length()));

                    // When the ID and both password views are filled, registration starts
                    // automatically. onRegisterClick still runs all of its own checks.
                    if(!TextUtils.isEmpty(idEdit.getText()) && !TextUtils.isEmpty(passwordView.getText()) && !TextUtils.isEmpty(passwordCheckView.getText())){
                        registerButton.performClick();
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * Both views share one handler, which tells them apart by comparing against the bound views.
     * The last argument tells onMessage which field a result belongs to.
     */
    @OnClick({2131298311, 2131298312})
    public void onPasswordClick(View view){
        if(view.equals(passwordView)){
            filterManager.onNFilter(view, 6868156910171058480L, "", maxLength, FileUtil.decode(""), ListElevenTextItemWithCode.decode(""), 0, true, false, 0x192);
        }else if(view.equals(passwordCheckView)){
            filterManager.onNFilter(view, 6868156910171058480L, "", maxLength, FileUtil.decode(""), ListElevenTextItemWithCode.decode(""), 0, true, false, 0x193);
        }
    }

    /**
     * Checks run in order: empty ID, ID not checked, either password view empty, then the two
     * passwords differing. The first failure shows an alert and stops. The password views are
     * filled only together with their fields, so password is non-null by the time equals runs.
     */
    @OnClick(2131298305)
    public void onRegisterClick(){

        //id edit null check
        if(TextUtils.isEmpty(idEdit.getText())){
            new AlertDialog.Builder(this.getContext()).setTitle(R.string.alert_dialog_title).setMessage(ListElevenTextItemWithCode.decode("")).setCancelable(false).setPositiveButton(android.R.string.ok, null).show();
            return;
        }else if(!idChecked){
            //the ID check must have passed
            new AlertDialog.Builder(this.getContext()).setTitle(R.string.alert_dialog_title).setMessage(FileUtil.decode("")).setCancelable(false).setPositiveButton(android.R.string.ok, null).show();
            return;
        }else if(TextUtils.isEmpty(passwordView.getText()) || TextUtils.isEmpty(passwordCheckView.getText())){
            //password view null check
            new AlertDialog.Builder(this.getContext()).setTitle(R.string.alert_dialog_title).setMessage(ListElevenTextItemWithCode.decode("")).setCancelable(false).setPositiveButton(android.R.string.ok, null).show();
            return;
        }else if(!password.equals(passwordConfirm)){
            //password confirm answer check
            new AlertDialog.Builder(this.getContext()).setTitle(R.string.alert_dialog_title).setMessage(FileUtil.decode("")).setCancelable(false).setPositiveButton(android.R.string.ok, null).show();
            return;
        }

        // Message 1 is sent only after every check above has passed.
        this.getCallback().onMessage(this, 1, null);
    }

    public AstRegisterID(Context context, View rootView){
        super(context, rootView);
        // Binding must come first, because idEdit and the other views are null until
        // ButterKnife.bind runs and the listener below uses idEdit.
        ButterKnife.bind(this, rootView);

        filterManager = new SecureInputFilter(context);

        //Input ID text field
        idEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the ID invalidates an earlier check, so an edited ID has to be
                // checked again before registering.
                idChecked = false;
            }
        });
    }



    /**
     * Rejects an empty ID, an ID that fails the pattern, and an ID that starts with a digit or is
     * shorter than 4 characters. For example, "1abc" fails on the leading digit. Only an accepted
     * ID hides the keyboard and sends message 7.
     */
    @OnClick(2131298306)
    public void checkId(){

        this.enteredId = idEdit.getText().toString();

        //Check input id format
        if(TextUtils.isEmpty(this.enteredId)){
            new AlertDialog.Builder(this.getContext()).setTitle(R.string.alert_dialog_title).setMessage(FileUtil.decode("")).setCancelable(false).setPositiveButton(android.R.string.ok, null).show();
            return;
        }else if(!Pattern.matches(ListElevenTextItemWithCode.decode(""), this.enteredId)){
            new AlertDialog.Builder(this.getContext()).setTitle(R.string.alert_dialog_title).setMessage(FileUtil.decode("")).setCancelable(false).setPositiveButton(android.R.string.ok, null).show();
            return;
        }else if(Character.isDigit(this.enteredId.charAt(0)) || this.enteredId.length() < 0x4){
            new AlertDialog.Builder(this.getContext()).setTitle(R.string.alert_dialog_title).setMessage(ListElevenTextItemWithCode.decode("")).setCancelable(false).setPositiveButton(android.R.string.ok, null).show();
            return;
        }

        hideKeyboard();

        this.getCallback().onMessage(this, 7, null);
    }

    private void hideKeyboard(){
        ((InputMethodManager)getContext().getSystemService(ListElevenTextItemWithCode.decode(""))).hideSoftInputFromWindow(idEdit.getWindowToken(), 0);
    }

    /**
     * Appends the mask unit once per character, so a length of 8 produces eight repetitions and a
     * length of 0 yields an empty string.
     */
    private String maskPassword(int textLength){
        StringBuilder builder = new StringBuilder();

        for(int i=0; i<textLength; i++){
            builder.append(FileUtil.decode(""));
        }

        return builder.toString();
    }
}
