/*
 * Runs the form that changes a certificate's password. It shows the record picked on the list
 * page, collects the current, new and confirmation passwords through a secure keypad, checks them
 * locally and hands the change to CertificationManager. Tapping a password field opens the keypad,
 * and the entered value comes back in onActivityResult, where an empty next field is opened
 * automatically so input flows current, new, confirm. The outcome of the change arrives on the
 * handler, which closes the progress indicator and shows an alert. Each time the page becomes
 * visible, setUserVisibleHint clears the form and reloads the record from the host.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter.changepassword.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.SecureInputFilter;
import co.kr.braterex.youfirsttab.module.certification.CertificationRecord;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertResult;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationData;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationManager;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.changepassword.ChangePasswordActivity;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.BaseActivity;

import com.melvivio.nfilter.util.NFilterUtils;

import app.core.ToastHelper;
import app.net.Packet;

import wings.sise.RealTimeSiseItem;

public class ChangePasswordFragment extends BaseCertificationFragment implements View.OnClickListener {

    /**
     * Passed as the last argument to onNFilter for each field, and matched as requestCode in
     * onActivityResult to decide which field receives the value.
     */
    private static final int INDEX_CURRENT_PASSWORD = 0;
    private static final int INDEX_NEW_PASSWORD = 1;
    private static final int INDEX_CONFIRM_PASSWORD = 2;

    private TextView nameText;
    private TextView categoryText;
    private TextView issuerText;
    private TextView dateText;
    private TextView currentPasswordText;
    private TextView newPasswordText;
    private TextView confirmPasswordText;
    private LinearLayout currentPasswordLayout;
    private LinearLayout newPasswordLayout;
    private LinearLayout confirmPasswordLayout;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * Record chosen on the list page; its source becomes certificationData, the object passed to
     * checkPassword and changePassword.
     */
    protected CertificationRecord certificationItem;
    private SecureInputFilter keypadManager;
    private CertificationData certificationData;



    /**
     * Receives the outcome of changePassword, with msg.obj read as a CertResult. A what value of 1
     * takes the success path, where dismissing the alert returns the pager to the list page. Any
     * other value shows the alert with the shared dismissListener and makes no page change here.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Progress is closed first, whichever outcome arrived.
            dismissProgress();
            final CertResult result = (CertResult)msg.obj;

            if(1 == msg.what) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((ChangePasswordActivity)getActivity()).setCurrentPage(ChangePasswordActivity.PAGE_CERTIFICATION_LIST);
                    }
                };

                showAlert(result.resultMessage, result.resultData, listener);
            }
            else {
                // 비밀번호 변경 실패
                showAlert(result.resultMessage, result.resultData, dismissListener);
            }
        }
    };



    private void submitChange() {

        // Field texts are read at submit time, and the outcome is delivered to handler rather than
        // returned here.
        CertificationManager.getInstance().changePassword(handler, certificationData, currentPasswordText.getText().toString(), newPasswordText.getText().toString());
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_certification_center_changepassword, null);

        nameText = (TextView)root.findViewById(R.id.certification_name);
        categoryText = (TextView)root.findViewById(R.id.certification_category);
        issuerText = (TextView)root.findViewById(R.id.certification_issuer);
        dateText = (TextView)root.findViewById(R.id.certification_date);
        currentPasswordLayout = (LinearLayout)root.findViewById(R.id.current_password_layout);
        newPasswordLayout = (LinearLayout)root.findViewById(R.id.new_password_layout);
        confirmPasswordLayout = (LinearLayout)root.findViewById(R.id.new_confirm_password_layout);
        currentPasswordText = (TextView)root.findViewById(R.id.certification_change_current_password_textview);
        // All three password fields and both buttons route to this fragment's onClick.
        currentPasswordText.setOnClickListener(this);
        newPasswordText = (TextView)root.findViewById(R.id.certification_change_new_password_textview);
        newPasswordText.setOnClickListener(this);
        confirmPasswordText = (TextView)root.findViewById(R.id.certification_change_confirm_password_textview);
        confirmPasswordText.setOnClickListener(this);
        confirmButton = (Button)root.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);
        cancelButton = (Button)root.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);
        return root;
    }



    @Override
    public void onClick(View v) {

        BaseActivity activity = (BaseActivity) getActivity();

        switch (v.getId()) {
            case R.id.cancel_button: {
                ((ChangePasswordActivity)getActivity()).setCurrentPage(ChangePasswordActivity.PAGE_CERTIFICATION_LIST);
                break;
            }

            case R.id.confirm_button: {
                // Checks run in this order and stop at the first failure with a toast: empty
                // current, empty new, empty confirmation, new not equal to confirmation, then
                // current password rejected by checkPassword. submitChange is called only when all
                // of them pass. For example, a filled current field with an empty new field shows
                // the second toast even if the confirmation also differs.
                if(TextUtils.isEmpty(currentPasswordText.getText())) {
                    ToastHelper.getInstance().showToast(RealTimeSiseItem.decodeString(""));
                }
                else if(TextUtils.isEmpty(newPasswordText.getText())) {
                    ToastHelper.getInstance().showToast(Packet.decode(""));
                }
                else if(TextUtils.isEmpty(confirmPasswordText.getText())) {
                    ToastHelper.getInstance().showToast(RealTimeSiseItem.decodeString(""));
                }
                else if(!newPasswordText.getText().toString().equals(confirmPasswordText.getText().toString())) {
                    ToastHelper.getInstance().showToast(Packet.decode(""));
                }
                else if(!CertificationManager.getInstance().checkPassword(certificationData, currentPasswordText.getText().toString())) {
                    // 비밀번호 틀림
                    ToastHelper.getInstance().showToast(RealTimeSiseItem.decodeString(""));
                }
                else {
                    submitChange();
                }
                break;
            }

            case R.id.certification_change_current_password_textview: {
                // Highlighting before opening the keypad marks which field the entered value will
                // fill.
                highlightField(v);
                // The last argument is the field index that later comes back as requestCode in
                // onActivityResult.
                keypadManager.onNFilter(v, 6868156910171058480L,
                        "", 30, RealTimeSiseItem.decodeString(""),
                        Packet.decode(""), 0, true, false, INDEX_CURRENT_PASSWORD);
                break;
            }

            case R.id.certification_change_new_password_textview: {
                highlightField(v);
                keypadManager.onNFilter(v, 6868156910171058480L,
                        "", 30, RealTimeSiseItem.decodeString(""),
                        Packet.decode(""), 0, true, false, INDEX_NEW_PASSWORD);
                break;
            }

            case R.id.certification_change_confirm_password_textview: {
                highlightField(v);
                keypadManager.onNFilter(v, 6868156910171058480L,
                        "", 30, RealTimeSiseItem.decodeString(""),
                        Packet.decode(""), 0, true, false, INDEX_CONFIRM_PASSWORD);
                break;
            }
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful keypad result is decoded; any other result code goes to the
        // superclass. The returned string extra is passed to nSaferDecryptWithBase64, and new
        // String turns the bytes into text with the platform default charset.
        if(Activity.RESULT_OK == resultCode) {
            final byte[] signPW = NFilterUtils.getInstance().nSaferDecryptWithBase64(data.getStringExtra(Packet.decode("")));
            String password = new String(signPW);

            switch (requestCode) {
                case INDEX_CURRENT_PASSWORD: {
                    currentPasswordText.setText(password);

                    // performClick re-enters onClick for the next field, which highlights it and
                    // opens the keypad. It is skipped when that field already has a value, so
                    // re-entering one field does not reopen the others.
                    if(TextUtils.isEmpty(newPasswordText.getText())) {
                        newPasswordText.performClick();
                    }
                    break;
                }

                case INDEX_NEW_PASSWORD: {
                    newPasswordText.setText(password);

                    if(TextUtils.isEmpty(confirmPasswordText.getText())) {
                        confirmPasswordText.performClick();
                    }
                    break;
                }

                // The confirmation is the last field, so nothing is opened after it.
                case INDEX_CONFIRM_PASSWORD: {
                    confirmPasswordText.setText(password);
                    break;
                }
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }



    private void showCertificationInfo(CertificationRecord item) {

        nameText.setText(item.getName());
        // The category line shows the record's number, not a separate category value.
        categoryText.setText(item.getNumber());
        issuerText.setText(item.getIssuer());
        dateText.setText(item.getExpiry());
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, which runs before onCreateView in the fragment lifecycle, so the
        // keypad helper exists by the time any field can be tapped.
        keypadManager = new SecureInputFilter(getActivity());
    }



    @Override
    public void onPrepared() {

        // Resets the form to blank with the current-password field marked, and drops the previous
        // record and data so nothing from an earlier visit remains.
        highlightField(currentPasswordText);

        currentPasswordText.setText("");
        newPasswordText.setText("");
        confirmPasswordText.setText("");
        nameText.setText("");
        categoryText.setText("");
        issuerText.setText("");
        dateText.setText("");
        certificationItem = null;
        certificationData = null;
    }



    private void highlightField(View view) {

        // Exactly one layout gets the outline drawable and the other two get the plain border; a
        // view matching none of the three ids leaves all backgrounds unchanged.
        if(view.getId() == R.id.certification_change_current_password_textview) {
            currentPasswordLayout.setBackgroundResource(R.drawable.rectangle_ffcc00_2border_outline);
            newPasswordLayout.setBackgroundResource(R.drawable.rectangle_cbcbcb_ffffff_07border);
            confirmPasswordLayout.setBackgroundResource(R.drawable.rectangle_cbcbcb_ffffff_07border);
        }
        else if(view.getId() == R.id.certification_change_new_password_textview) {
            currentPasswordLayout.setBackgroundResource(R.drawable.rectangle_cbcbcb_ffffff_07border);
            newPasswordLayout.setBackgroundResource(R.drawable.rectangle_ffcc00_2border_outline);
            confirmPasswordLayout.setBackgroundResource(R.drawable.rectangle_cbcbcb_ffffff_07border);
        }
        else if(view.getId() == R.id.certification_change_confirm_password_textview) {
            currentPasswordLayout.setBackgroundResource(R.drawable.rectangle_cbcbcb_ffffff_07border);
            newPasswordLayout.setBackgroundResource(R.drawable.rectangle_cbcbcb_ffffff_07border);
            confirmPasswordLayout.setBackgroundResource(R.drawable.rectangle_ffcc00_2border_outline);
        }
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // onPrepared must run before the record is read, because it sets certificationItem and
        // certificationData to null. The navigator must already hold the record chosen on the list
        // page, or reading source throws a NullPointerException.
        if(isVisibleToUser) {
            onPrepared();
            certificationItem = ((BaseCertificationActivity)getActivity()).getNavigator();
            certificationData = certificationItem.source;
            showCertificationInfo(certificationItem);
        }
    }
}
