/*
 * Exports a certificate to a PC. The user types a 12-digit code split over three fields and enters
 * a password through a secure keypad, then a button sends both to CertificationManager. The
 * certificate data comes from the hosting BaseCertificationActivity's navigator each time the
 * fragment becomes visible, so onFragmentVisible must set certData before requestCertification
 * runs. Focus moves to the next field as each one reaches four characters, and focus changes
 * decide which of the two input groups is outlined. The manager reports back through certHandler,
 * whose success case clears the inputs and returns the activity to its first page.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter.move.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.SecureInputFilter;
import co.kr.braterex.youfirsttab.manager.master.MasterErrorMessages;
import co.kr.braterex.youfirsttab.module.certification.CertificationRecord;
import co.kr.braterex.youfirsttab.module.certification.FormRecord;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationData;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationManager;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.move.MoveToPCActivity;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.list.FavoriteELWListItem;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.add.search.SearchIndexItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestinfoBalanceEightTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.BaseActivity;
import co.kr.braterex.youfirsttab.protocol.checker.CertificateRequester;

import com.melvivio.nfilter.util.NFilterUtils;

public class MoveToPCFragment extends BaseCertificationFragment {

    private EditText firstInputNumber, middleInputNumber, lastInputNumber;
    private LinearLayout certPasswordLayout, exportNumberLayout;
    private TextView accountPasswordView;
    /**
     * Record supplied by the activity's getNavigator; certData is taken from its source field.
     */
    protected CertificationRecord certInfo;
    public CertificationData certData;

    /**
     * Secure keypad wrapper, created in onCreate with the activity so it exists before
     * onCreateView wires the password view to it.
     */
    private SecureInputFilter secureKeypad;

    /**
     * Request code that onActivityResult matches to route a result into the password view.
     */
    private static final int REQUEST_CODE_PASSWORD = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        secureKeypad = new SecureInputFilter(getActivity());
    }

    /**
     * Checks the code and the password before sending; each failed check shows an alert and sends
     * nothing.
     */
    private void requestCertification() {
        StringBuilder authCode = new StringBuilder();
        authCode.append(firstInputNumber.getText().toString());
        authCode.append(middleInputNumber.getText().toString());
        authCode.append(lastInputNumber.getText().toString());

        // Only the combined length is checked, not each field. So 1234, 5678 and 9012 pass, and so
        // would a 3, 5 and 4 character split.
        if (!(authCode.toString().length() == 12)) {
            showAlert(FavoriteELWListItem.decodeText(""), CertificateRequester.decodeText(""), dismissListener);
            return;
        }

        String pwd = accountPasswordView.getText().toString();
        // The password view is filled in onActivityResult and emptied by clearInputs, so an empty
        // view means no result has arrived since the last clear.
        if (TextUtils.isEmpty(pwd)) {
            showAlert(FavoriteELWListItem.decodeText(""), CertificateRequester.decodeText(""), dismissListener);
            return;
        }

        showProgressMessage(FavoriteELWListItem.decodeText(""));
        // Passes certData, which stays null until onFragmentVisible has run with a non-null
        // navigator.
        CertificationManager.getInstance().requestCertification(certHandler, certData, pwd, authCode.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_certification_center_move_to_pc, null);

        firstInputNumber = (EditText) rootView.findViewById(R.id.cer_inputnum_first);
        firstInputNumber.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reaching four characters moves focus to the next field. Nothing here stops
                // further typing, so the field can grow past four.
                if (firstInputNumber.getText().length() == 4) {
                    middleInputNumber.requestFocus();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

        firstInputNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs both when the field gains focus and when it loses it. The outlined group
                // depends only on which view v is, not on hasFocus.
                updateFieldBackground(v);
            }
        });

        middleInputNumber = (EditText) rootView.findViewById(R.id.cer_inputnum_middle);
        middleInputNumber.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (middleInputNumber.getText().length() == 4) {
                    lastInputNumber.requestFocus();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

        middleInputNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateFieldBackground(v);
            }
        });

        lastInputNumber = (EditText) rootView.findViewById(R.id.cer_inputnum_last);
        lastInputNumber.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the last field reaches four characters, the soft keyboard is hidden instead
                // of focus moving on.
                if (lastInputNumber.length() == 4) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(MasterErrorMessages.decodeText(""));
                    imm.hideSoftInputFromWindow(lastInputNumber.getWindowToken(), 0);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        lastInputNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateFieldBackground(v);
            }
        });

        certPasswordLayout = (LinearLayout) rootView.findViewById(R.id.cert_password_layout);
        exportNumberLayout = (LinearLayout) rootView.findViewById(R.id.export_number_layout);

        accountPasswordView = (TextView) rootView.findViewById(R.id.account_password_textview);
        accountPasswordView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BaseActivity activity = (BaseActivity) getActivity();

                // 비밀번호 영역에 포커스를 준 뒤 보안 키패드를 띄운다
                certPasswordLayout.requestFocus();
                // The background is updated first, so the password group is already outlined when
                // the secure keypad opens over it.
                updateFieldBackground(v);
                secureKeypad.onNFilter(v, 6868156910171058480L, "", 30, CertificationData.decodeString(""), ListInvestinfoBalanceEightTextItem.decode(""), 0, true, false, 0);
            }
        });

        Button button = (Button) rootView.findViewById(R.id.expert_certification_number_button);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                requestCertification();
            }
        });

        return rootView;
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        // Reads the record each time the fragment becomes visible. If there is none, a toast is
        // shown and the activity finishes, and certData keeps its earlier value.
        certInfo = (((BaseCertificationActivity) getActivity()).getNavigator());
        if (null == certInfo) {
            String alertMsg = CertificateRequester.decodeText("");
            Toast.makeText(getActivity(), alertMsg, Toast.LENGTH_SHORT).show();

            ((BaseCertificationActivity) getActivity()).finish();
            return;
        }

        certData = certInfo.source;
        // The code fields get focus and the keyboard is forced open only while no password has
        // been entered, so coming back to a filled form does not pop up the keyboard.
        if (accountPasswordView.getText().length() == 0) {
            firstInputNumber.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(FavoriteELWListItem.decodeText(""));
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled here; all other result codes go to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra(CertificateRequester.decodeText(""));
            // The extra holds Base64 text that NFilterUtils decrypts to bytes. new String then
            // decodes those bytes with the platform default charset.
            byte[] decrypted = NFilterUtils.getInstance().nSaferDecryptWithBase64(result);
            String plain = new String(decrypted);
            // A RESULT_OK result with any request code other than REQUEST_CODE_PASSWORD is dropped
            // and never reaches the superclass.
            switch (requestCode) {
                case REQUEST_CODE_PASSWORD:
                    accountPasswordView.setText(plain);
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private Handler certHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Progress is dismissed for every message, including codes this handler does not act
            // on.
            dismissProgress();

            if (1 == msg.what) {
                String title = FormRecord.decode("");
                String message = SearchIndexItem.unscramble("");
                // For code 1, the alert's button clears all four inputs and switches
                // MoveToPCActivity back to page 0. The cast assumes that activity hosts this
                // fragment.
                showAlert(title, message, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        clearInputs();
                        ((MoveToPCActivity) getActivity()).setCurrentPage(0);
                    }
                });
            } else if (2 == msg.what) {
                String title = FormRecord.decode("");
                String message = SearchIndexItem.unscramble("");
                // Codes 2 and 3 show an alert with the plain dismiss listener and leave the inputs
                // in place for a retry.
                showAlert(title, message, dismissListener);
            } else if (3 == msg.what) {
                String title = FormRecord.decode("");
                String message = SearchIndexItem.unscramble("");
                showAlert(title, message, dismissListener);
            }
        }
    };

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(FavoriteELWListItem.decodeText(""));
        // toggleSoftInput flips the keyboard's current state rather than hiding it, so the effect
        // depends on whether the keyboard is showing when the fragment leaves view.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Outlines the group that v belongs to and resets the other; views with any other id leave
     * both backgrounds unchanged.
     */
    private void updateFieldBackground(View v) {
        if (v.getId() == R.id.cer_inputnum_first || v.getId() == R.id.cer_inputnum_middle || v.getId() == R.id.cer_inputnum_last) {
            exportNumberLayout.setBackgroundResource(R.drawable.rectangle_ffcc00_2border_outline);
            certPasswordLayout.setBackgroundResource(R.drawable.rectangle_cbcbcb_ffffff_07border);
        } else if (v.getId() == R.id.account_password_textview) {
            exportNumberLayout.setBackgroundResource(R.drawable.rectangle_cbcbcb_ffffff_07border);
            certPasswordLayout.setBackgroundResource(R.drawable.rectangle_ffcc00_2border_outline);
        }
    }

    /**
     * Empties the three code fields and the password. The text watchers fire on these changes, but
     * at length zero none of them moves focus or hides the keyboard.
     */
    private void clearInputs() {
        firstInputNumber.setText("");
        middleInputNumber.setText("");
        lastInputNumber.setText("");
        accountPasswordView.setText("");
    }
}
