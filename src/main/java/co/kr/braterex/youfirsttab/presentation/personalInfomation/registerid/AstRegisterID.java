/*
 * Drives the new-ID registration form: it checks a typed ID before asking the callback for a
 * duplicate check, collects the password and its confirmation through a secure input pad, and
 * reports completion only once every check passes. Pad results come back through onMessage under
 * codes 400 and 401, which store them in the public fields the confirm handler compares. Code 4948
 * clears the views and the state fields together. Nothing in this class sets idChecked to true or
 * fills checkedId, so the handler of message 7 is what makes confirm possible.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.registerid;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.SecureInputFilter;
import co.kr.braterex.youfirsttab.module.certification.Task;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.suggestion.adapter.ListElevenTextItemWithCode;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoDailyStockRightItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoTotalRightItem;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AbsAssistant;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;

import java.util.regex.Pattern;

import wings.net.http.RunnableWithObject;
import wings.net.socket.NetConstants;

public class AstRegisterID extends AbsAssistant {

    /*
    input params
     */
    public String inputId;
    /**
     * Confirm requires this to be true and checkedId to equal the current text, so editing the ID
     * after a check forces a new check.
     */
    public boolean idChecked;
    public String checkedId;
    /**
     * Raw values from the pad; confirm compares these fields, not the text shown in the views.
     */
    public String password;
    public String passwordConfirm;

    /*
    view controls
     */
    private static final int NFILTER_TYPE = 12;
    private EditText idEdit;
    private TextView checkIdDuplicateButton;
    private TextView passwordText;
    private TextView passwordConfirmText;
    private TextView confirmButton;

    private View.OnClickListener checkIdDuplicateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The keyboard is hidden first so it does not cover the message or whatever the
            // callback shows next.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(ListInvestInfoTotalRightItem.decodeText(""));
            imm.hideSoftInputFromWindow(idEdit.getWindowToken(), 0);

            inputId = idEdit.getText().toString();
            // The checks run in order: empty, then the pattern, then the start and length rule.
            if (inputId.length() == 0) {
                showMessage(NetConstants.decodeText(""));
                return;
            }
            if (!Pattern.matches(ListInvestInfoTotalRightItem.decodeText(""), inputId)) {
                showMessage(NetConstants.decodeText(""));
                return;
            }
            // charAt(0) cannot fail here because the empty case already returned; for example
            // "1abc" is rejected and "abcd" passes.
            if (Character.isDigit(inputId.charAt(0)) || inputId.length() < 4) {
                showMessage(ListInvestInfoTotalRightItem.decodeText(""));
                return;
            }

            // Code 7 hands the duplicate check to the callback, and it is sent only when all three
            // checks above pass.
            getCallback().onMessage(AstRegisterID.this, 7, null);
        }
    };

    private View.OnClickListener passwordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(passwordText)) {
                // The last argument, 400 here and 401 below, tags the request so onMessage can
                // tell which field the pad result belongs to.
                filterManager.onNFilter(v, 6868156910171058480L, "", NFILTER_TYPE,
                        ListElevenTextItemWithCode.xorSearch(""),
                        RunnableWithObject.decodeHttpOperation(""),
                        0, true, false, 400);
            } else if (v.equals(passwordConfirmText)) {
                filterManager.onNFilter(v, 6868156910171058480L, "", NFILTER_TYPE,
                        ListElevenTextItemWithCode.xorSearch(""),
                        RunnableWithObject.decodeHttpOperation(""),
                        0, true, false, 401);
            }
        }
    };

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (idEdit.getText().toString().length() == 0) {
                showMessage(ListInvestInfoDailyStockRightItem.decodeText(""));
                return;
            }
            if (!idChecked) {
                showMessage(Task.xorText(""));
                return;
            }
            // Catches an ID edited after its duplicate check, for example checked as "abcd" and
            // then changed to "abcde".
            if (!checkedId.equals(idEdit.getText().toString())) {
                showMessage(ListInvestInfoDailyStockRightItem.decodeText(""));
                return;
            }
            // Tests the view, while the next check compares the stored values, so both passwords
            // must have arrived from the pad.
            if (passwordText.getText().length() == 0) {
                showMessage(Task.xorText(""));
                return;
            }
            if (password == null || passwordConfirm == null || !password.equals(passwordConfirm)) {
                showMessage(ListInvestInfoDailyStockRightItem.decodeText(""));
                return;
            }

            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Task.xorText(""));
            imm.hideSoftInputFromWindow(idEdit.getWindowToken(), 0);

            // Code 1 reports the form complete and is reached only after all five checks pass.
            getCallback().onMessage(AstRegisterID.this, 1, null);
        }
    };

    /**
     * The listeners above read this only when clicked, which is after the constructor has assigned
     * it.
     */
    private final SecureInputFilter filterManager;

    public AstRegisterID(Context context, View view) {
        super(context, view);
        filterManager = new SecureInputFilter(getContext());

        idEdit = view.findViewById(R.id.new_id_edit);
        checkIdDuplicateButton = view.findViewById(R.id.check_id_duplicate);
        passwordText = view.findViewById(R.id.login_password_textview);
        passwordConfirmText = view.findViewById(R.id.login_password_confirm_textview);
        confirmButton = view.findViewById(R.id.btn_confirm);

        checkIdDuplicateButton.setOnClickListener(checkIdDuplicateListener);
        passwordText.setOnClickListener(passwordClickListener);
        passwordConfirmText.setOnClickListener(passwordClickListener);
        confirmButton.setOnClickListener(confirmClickListener);
    }

    @Override
    public void onMessage(MessageCallback callback, int taskId, Object object) {
        String result = (String) object;
        if (taskId == 400) {
            password = result;
            passwordText.setText(result);
            // After the first password is entered, the confirmation pad opens by itself unless
            // that view already holds text.
            if (passwordConfirmText.getText().length() == 0)
                passwordConfirmText.performClick();
        } else if (taskId == 401) {
            passwordConfirm = result;
            passwordConfirmText.setText(result);
        } else if (taskId == 4948) {
            // reset all input
            idEdit.setText("");
            passwordText.setText("");
            passwordConfirmText.setText("");

            inputId = null;
            idChecked = false;
            checkedId = null;
            // The passwords become empty strings rather than null; the empty-view test in confirm
            // still stops a form that was reset.
            password = "";
            passwordConfirm = "";
        }
    }
}
