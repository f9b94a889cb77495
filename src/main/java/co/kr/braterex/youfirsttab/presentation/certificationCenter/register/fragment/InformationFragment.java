/*
 * Collects four secret inputs through a secure keypad, then runs a chain of server checks that
 * registers the user for certification. Each input row opens the keypad with its own request code.
 * onActivityResult decrypts and length-checks the returned text, stores it and moves on to the
 * next empty field, and it clicks confirm itself once the account password completes a full set.
 * Confirm starts a fixed sequence: certify, customer status, service key, account lookup, security
 * data, account password check and final certification. Each step runs from the previous step's
 * success callback and leaves results in fields that later steps read, so the steps cannot be
 * reordered freely.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter.register.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.SecureInputFilter;
import co.kr.braterex.youfirsttab.manager.device.DeviceInfo;
import co.kr.braterex.youfirsttab.manager.master.MasterErrorMessages;
import co.kr.braterex.youfirsttab.manager.config.PrefsStore;
import co.kr.braterex.youfirsttab.module.certification.AccountRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationUserData;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.list.FavoriteStockListItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoDailyFuturesRightItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestProgramTotalSixTextItem;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.addMultiID.list.AccountData;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.api.account.PaddedOrderRequest;
import co.kr.braterex.youfirsttab.protocol.api.customer.CertifyRequest;
import co.kr.braterex.youfirsttab.protocol.api.customer.CustomerCheckRequest;
import co.kr.braterex.youfirsttab.protocol.api.request.SecurityApi;
import co.kr.braterex.youfirsttab.protocol.api.request2.NoticeRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.ServiceKeyRequest;
import co.kr.braterex.youfirsttab.protocol.banking.BankingSettlementFields;
import co.kr.braterex.youfirsttab.protocol.changeid.ChangeIdResponseField;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util.MaskingFormatter;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import com.melvivio.nfilter.util.NFilterUtils;
import com.teltara.solution.ymobilemonitor.library.YmmCollectorSDK;

import app.buffer.Formatter;
import app.net.NetConstants;
import wings.net.NetworkUtils;

import java.util.ArrayList;
import java.util.Map;

public class InformationFragment extends BaseCertificationFragment {
    /**
     * Request codes given to the keypad and switched on in onActivityResult to pick which field
     * the decrypted text fills.
     */
    private static final int REQUEST_IDENTITY_NUMBER = 0;
    private static final int REQUEST_LOGIN_PASSWORD = 1;
    private static final int REQUEST_ACCOUNT_NUMBER = 2;
    private static final int REQUEST_ACCOUNT_PASSWORD = 3;

    private SecureInputFilter secureInputFilter;
    private LinearLayout loginPasswordLayout;
    private LinearLayout accountPasswordLayout;
    private LinearLayout identityNumberLayout;
    private TextView identityNumberText;
    private TextView loginPasswordText;
    private TextView accountPasswordText;
    private TextView accountNumberText;
    /**
     * Holds the unmasked value, because the text view only shows the masked form; confirm and the
     * server calls read this field rather than the text.
     */
    private String identityNumber;// 주민번호
    /**
     * Set by lookupAccountInfo from the matching account row. requestPasswordCheck uses it as the
     * key into the stored nested map, and requestCertification sends it.
     */
    private String accountGroupCode;
    /**
     * Account number taken from the lookup response, as opposed to enteredAccountNumber, which is
     * what the user typed; requestPasswordCheck uses its first 9 characters.
     */
    private String accountNumber;
    /**
     * Third item of the security response, passed on to requestCertification and into the user
     * data.
     */
    private String securityResult;
    /**
     * Filled from the certify response and sent with the service-key and security requests.
     */
    private String customerId;
    /**
     * Raw typed account number of 9 or 11 characters; the text view only holds the masked version.
     */
    private String enteredAccountNumber;
    private LinearLayout accountNumberLayout;
    private Button confirmButton;
    /**
     * Trimmed value from the certify response, carried into the final user data.
     */
    private String certificationCode;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK goes to the superclass untouched; only OK results carry
        // keypad text to decrypt.
        if (resultCode == Activity.RESULT_OK) {
            // The keypad returns its text encrypted and Base64 encoded in an intent extra, and it
            // is decrypted here before any length check.
            String text = new String(NFilterUtils.getInstance().nSaferDecryptWithBase64(data.getStringExtra((AccountData.decode("")))));
            switch (requestCode){
                case REQUEST_IDENTITY_NUMBER:{
                    // Exactly 13 characters are required. Anything else shows an alert and stores
                    // nothing, so identityNumber keeps its previous value.
                    if(text.length() != 13){
                        showAlert((""), (ListInvestProgramTotalSixTextItem.decode("")), null);
                        return;
                    }
                    identityNumber = text;
                    String replaceTest = MaskingFormatter.Companion.toIdentityNumber(identityNumber);
                    identityNumberText.setText(replaceTest);
                    // Clicks the next field's text view only while that field is still empty, so
                    // re-entering one value does not chain into fields already filled.
                    if(TextUtils.isEmpty(loginPasswordText.getText()))
                        loginPasswordText.performClick();
                    return;
                }
                case REQUEST_LOGIN_PASSWORD:{
                    // No length check applies to the login password here; the keypad limit of 12
                    // is the only bound.
                    loginPasswordText.setText(text);
                    if(TextUtils.isEmpty(accountNumberText.getText()))
                        accountNumberText.performClick();
                    return;
                }
                case REQUEST_ACCOUNT_NUMBER:{
                    // Both 9 and 11 character account numbers are accepted. A 10 character entry,
                    // for example, is rejected with an alert and leaves the old value.
                    if(text.length() != 9 && text.length() != 11){
                        showAlert((""), (AccountData.decode("")), null);
                        return;
                    }
                    enteredAccountNumber = text;
                    String replaceTest = MaskingFormatter.Companion.toAccountNumber(text);
                    accountNumberText.setText(replaceTest);
                    if(TextUtils.isEmpty(accountPasswordText.getText()))
                        accountPasswordText.performClick();
                    return;
                }
                case REQUEST_ACCOUNT_PASSWORD:{
                    // Passwords shorter than 4 characters are refused, and the keypad caps them at
                    // 8.
                    if(text.length() < 4) {
                        showAlert( (""), (ListInvestProgramTotalSixTextItem.decode("")), null);
                        return;
                    }
                    accountPasswordText.setText(text);
                    // Confirm is clicked automatically only when all four text views hold text, so
                    // finishing the last field of a complete set submits the form.
                    if(TextUtils.isEmpty(loginPasswordText.getText()) || TextUtils.isEmpty(identityNumberText.getText()) || TextUtils.isEmpty(accountNumberText.getText()) || TextUtils.isEmpty(accountPasswordText.getText()))
                        return;
                    confirmButton.performClick();
                    return;
                }
                default:return;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Highlights the input row that was tapped and resets the others.
    private void showPadResult(View view) {
        // An id that matches none of the four rows changes nothing. onCreateView calls this with
        // the identity row so that row starts highlighted.
        if (view.getId() == R.id.jumin_number_layout) {
            identityNumberLayout.setBackgroundResource(R.drawable.rectangle_ffcc00_2border_outline);
            loginPasswordLayout.setBackgroundResource(R.drawable.rectangle_cbcbcb_ffffff_07border);
            accountNumberLayout.setBackgroundResource(R.drawable.rectangle_cbcbcb_ffffff_07border);
            accountPasswordLayout.setBackgroundResource(R.drawable.rectangle_cbcbcb_ffffff_07border);
        } else if (view.getId() == R.id.login_password_layout) {
            identityNumberLayout.setBackgroundResource(R.drawable.rectangle_cbcbcb_ffffff_07border);
            loginPasswordLayout.setBackgroundResource(R.drawable.rectangle_ffcc00_2border_outline);
            accountNumberLayout.setBackgroundResource(R.drawable.rectangle_cbcbcb_ffffff_07border);
            accountPasswordLayout.setBackgroundResource(R.drawable.rectangle_cbcbcb_ffffff_07border);
        } else if (view.getId() == R.id.account_number_layout) {
            identityNumberLayout.setBackgroundResource(R.drawable.rectangle_cbcbcb_ffffff_07border);
            loginPasswordLayout.setBackgroundResource(R.drawable.rectangle_cbcbcb_ffffff_07border);
            accountNumberLayout.setBackgroundResource(R.drawable.rectangle_ffcc00_2border_outline);
            accountPasswordLayout.setBackgroundResource(R.drawable.rectangle_cbcbcb_ffffff_07border);
        } else if (view.getId() == R.id.account_password_layout) {
            identityNumberLayout.setBackgroundResource(R.drawable.rectangle_cbcbcb_ffffff_07border);
            loginPasswordLayout.setBackgroundResource(R.drawable.rectangle_cbcbcb_ffffff_07border);
            accountNumberLayout.setBackgroundResource(R.drawable.rectangle_cbcbcb_ffffff_07border);
            accountPasswordLayout.setBackgroundResource(R.drawable.rectangle_ffcc00_2border_outline);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_certification_center_register_enter_info, null);

        identityNumberLayout = view.findViewById(R.id.jumin_number_layout);
        // Each row listener highlights its own row and opens the keypad with its own maximum
        // length (13, 12, 11 and 8 for the four rows). It also passes the request code that
        // onActivityResult uses to route the result.
        identityNumberLayout.setOnClickListener(v -> {
            showPadResult(v);
            secureInputFilter.onNFilter(v, 6868156910171058480L, "", 13, ListInvestProgramTotalSixTextItem.decode(""), (AccountData.decode("")), 0, true, false, REQUEST_IDENTITY_NUMBER);
        });

        loginPasswordLayout = view.findViewById(R.id.login_password_layout);
        loginPasswordLayout.setOnClickListener(v -> {
            showPadResult(v);
            secureInputFilter.onNFilter(v, 6868156910171058480L, "", 12, ListInvestProgramTotalSixTextItem.decode(""), (AccountData.decode("")), 0, true, false, REQUEST_LOGIN_PASSWORD);
        });

        accountNumberLayout = view.findViewById(R.id.account_number_layout);
        accountNumberLayout.setOnClickListener(v -> {
            showPadResult(v);
            secureInputFilter.onNFilter(v, 6868156910171058480L, "", 11, (AccountData.decode("")), (ListInvestProgramTotalSixTextItem.decode("")), 0, true, false, REQUEST_ACCOUNT_NUMBER);
        });

        accountPasswordLayout = view.findViewById(R.id.account_password_layout);
        accountPasswordLayout.setOnClickListener(v -> {
            showPadResult(v);
            secureInputFilter.onNFilter(v, 6868156910171058480L, "", 8, ListInvestProgramTotalSixTextItem.decode(""), (AccountData.decode("")), 0, true, false, REQUEST_ACCOUNT_PASSWORD);
        });

        identityNumberText = view.findViewById(R.id.jumin_number_textview);
        loginPasswordText = view.findViewById(R.id.login_password_textview);
        accountNumberText = view.findViewById(R.id.account_number_textview);
        accountPasswordText = view.findViewById(R.id.account_password_textview);

        confirmButton = view.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(v -> {
            // The identity check reads the unmasked field and the others read the text views. Any
            // empty value shows an alert and stops before the progress message appears.
            if (TextUtils.isEmpty(identityNumber)) {
                showAlert((""), (ListInvestProgramTotalSixTextItem.decode("")));
                return;
            }
            if (TextUtils.isEmpty(loginPasswordText.getText())) {
                showAlert((""), (AccountData.decode("")));
                return;
            }
            if (TextUtils.isEmpty(accountNumberText.getText())) {
                showAlert((""), (ListInvestProgramTotalSixTextItem.decode("")));
                return;
            }
            if (TextUtils.isEmpty(accountPasswordText.getText())) {
                showAlert((""), (AccountData.decode("")));
                return;
            }
            // The progress message stays up through the whole request chain; each failure callback
            // and the final step dismiss it.
            showProgressMessage( (ListInvestProgramTotalSixTextItem.decode("")));
            requestCustomerInfo();
        });

        showPadResult(identityNumberLayout);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter must exist before the row listeners set in onCreateView can run, and the
        // fragment lifecycle calls onCreate first.
        secureInputFilter = new SecureInputFilter(getActivity());
    }

    // Clears what was entered, for a new try.
    private void resetState() {
        // Clearing identityNumber matters because confirm checks this field, not the masked text.
        // enteredAccountNumber, accountNumber and the server ids are left as they are and are
        // overwritten on the next run.
        identityNumber = null;
        identityNumberText.setText("");
        loginPasswordText.setText("");
        accountNumberText.setText("");
        accountPasswordText.setText("");
        showPadResult(identityNumberLayout);
    }

    /**
     * Sends the account password check that follows the security step, using a stored map entry
     * keyed by accountGroupCode. SUCCESS continues to requestCertification; an error code or any
     * other result ends the chain with a dismissal and a message.
     */
    private void requestPasswordCheck() {
        @SuppressWarnings("unchecked")
        Map<String, String> fxPassword = (Map<String, String>) PrefsStore.getInstance().getNestedMap().get(accountGroupCode);
        // A capacity of 17 covers the 8-character padded password plus the 9 account characters.
        StringBuilder sb = new StringBuilder(17);
        sb.append(accountPasswordText.getText().toString().toUpperCase());
        // pad the password to 8 characters
        if (accountPasswordText.getText().length() < 8) {
            // For example, password "ab12" becomes "AB12" plus four spaces, and the 9 account
            // characters follow, giving 17 characters. An 8-character password gets no padding.
            sb.append(new char[]{' ', ' ', ' ', ' ', ' ', ' ', ' ', ' '}, 0, 8 - accountPasswordText.getText().length());
        }
        // substring(0, 9) requires the account number from the lookup response to be at least 9
        // characters long.
        sb.append(accountNumber.substring(0, 9));
        NetRequest request = new NetRequest((AccountData.decode("")), true, fxPassword.get(ListInvestProgramTotalSixTextItem.decode("")), true, sb.toString());
        // The body is written in a fixed order and width: a marker character, the account number
        // in 11 characters, two space bytes, another marker character, an 8-character field and
        // four more spaces.
        request.writeEmptyChar('3');
        request.writeStringField(accountNumber, 11);

        request.writeFill((byte) 0x20, 2);
        request.writeEmptyChar('1');
        request.writeStringField((AccountData.decode("")), 8);
        request.writeFill((byte) 0x20, 4);

        // The request is marked silent, and every outcome is handled in the callback below.
        request.setSilent(true);
        request.sendRequest(MainHandler.getMainHandler(), new NetRequestTask() {
            @Override
            public void onResponse(NetRequest response) throws Exception {
                switch (response.getError()) {
                    case ERROR_CODE: {
                        dismissProgress();
                        response.handleResponseText((String[]) null);
                        break;
                    }
                    case SUCCESS: {
                        // Switches the read layout to the ping header, the same header the
                        // BankingSettlementFields is built with, before moving on.
                        response.selectReadLayout(HeaderRegistry.pingHeader);
                        requestCertification();
                        break;
                    }
                    default: {
                        dismissProgress();
                        new AlertDialog.Builder(getActivity()).setMessage(NetworkUtils.decodeString("")).show();
                        // Unexpected results show a fixed message and forward the raw response
                        // bytes through NetConstants.sendRaw.
                        NetConstants.sendRaw(response.getResponse().getRawData());
                        break;
                    }
                }
            }
        }, new BankingSettlementFields(HeaderRegistry.pingHeader));
    }

    /**
     * Builds a security request from customerId and the device MAC address, adds a task id from
     * the collector SDK and sends it. Success stores the third response item in securityResult and
     * continues with requestPasswordCheck.
     */
    private void requestSecurityInfo() {
        SecurityApi securityApi = new SecurityApi(customerId, null, DeviceInfo.getInstance().getMacAddress2(), new ListValidator() {
            @Override
            public boolean isAllowed(ArrayList<?> items, String response) {
                securityResult = (String) items.get(2);
                requestPasswordCheck();
                return true;
            }
        }, new StringChecker() {
            @Override
            public boolean isValid(String response) {
                dismissProgress();
                showAlert((""), MasterErrorMessages.decode((""))
                        , null);
                return true;
            }
        });

        YmmCollectorSDK ymmCollectorSDK = new YmmCollectorSDK();
        ymmCollectorSDK.setContext(KBApplication.appContext);
        // The encryption key string is set only outside debug mode, while the license key is set
        // in both modes.
        if ((LoginManager.getInstance().isDebugMode()) == false) {
            ymmCollectorSDK.setEncKeyString((AccountData.decode("")));
        }
        ymmCollectorSDK.setLicenseKey(getString(R.string.fds_license));
        Map<String, String> map = ymmCollectorSDK.getCollectorData();
        String taskid = null;
        // taskid stays null when the SDK returns no map or when its result entry differs from the
        // expected decoded value. Only a matching result copies the task id entry, and the two
        // other branches have no body.
        if (map != null) {
            String ymmResult = map.get(ListInvestProgramTotalSixTextItem.decode(""));
            if ((AccountData.decode("")).equals(ymmResult)) {
                taskid = map.get(ListInvestProgramTotalSixTextItem.decode(""));
            } else if ("".equals(ymmResult)) {

            } else if ("".equals(ymmResult)) {

            }
        }
        // The task id, possibly null, is attached as content before execute sends the request.
        securityApi.content = taskid;
        securityApi.execute();
    }

    /**
     * Fetches the service key for customerId and compares its first item with the unmasked
     * identity number. A match continues to lookupAccountInfo, and a mismatch ends the chain with
     * an alert.
     */
    private void requestServiceKey() {
        new ServiceKeyRequest(customerId, new ListValidator() {
            @Override
            public boolean isAllowed(ArrayList<?> items, String response) {
                String serviceKey = (String) items.get(0);
                if (identityNumber.equals(serviceKey)) {
                    lookupAccountInfo();
                } else {
                    dismissProgress();
                    showAlert((""), AccountRecord.decode(""),
                            null);
                }
                return true;
            }
        }, new StringChecker() {
            @Override
            public boolean isValid(String response) {
                dismissProgress();
                return false;
            }
        }).execute();
    }

    /**
     * Checks the customer by identity number. When the first response item equals the decoded
     * marker, the form is cleared and an alert ends the chain; any other value continues with
     * requestServiceKey. A failure also clears the form.
     */
    private void checkCustomerStatus() {
        new CustomerCheckRequest(identityNumber, new ListValidator() {
            @Override
            public boolean isAllowed(ArrayList<?> items, String response) {
                if ((ListInvestInfoDailyFuturesRightItem.decodeText("")).equals(items.get(0))) {
                    resetState();
                    dismissProgress();
                    showAlert((""), Formatter.xorDecodeTwo(""),
                            null);
                } else {
                    requestServiceKey();
                }
                return true;
            }
        }, new StringChecker() {
            @Override
            public boolean isValid(String response) {
                resetState();
                dismissProgress();
                return false;
            }
        }).execute();
    }

    /**
     * Looks up the typed account number. The server's account number and group code are then
     * stored, and the chain continues to requestSecurityInfo.
     */
    private void lookupAccountInfo() {
        new NoticeRequest(enteredAccountNumber, new ListValidator() {
            @Override
            public boolean isAllowed(ArrayList<?> items, String response) {
                accountNumber = (String) items.get(0);
                // The last two characters are the match key, so for "12345678901" the suffix is
                // "01".
                String searchAccountNum_postfix = accountNumber.substring(accountNumber.length() - 2);
                ArrayList<ArrayList<String>> data = (ArrayList<ArrayList<String>>) items.get(19);
                // Item 19 holds rows whose second column is compared with the suffix. When several
                // rows match, the last one wins; when none match, accountGroupCode keeps its
                // earlier value.
                for (ArrayList<String> item : data) {
                    String note = item.get(1);
                    if (searchAccountNum_postfix.equals(note)) {
                        // The fourth column is trimmed, and a blank value falls back to a decoded
                        // default.
                        accountGroupCode = item.get(3).trim();
                        if (TextUtils.isEmpty(accountGroupCode))
                            accountGroupCode = FavoriteStockListItem.decode("");
                    }
                }
                requestSecurityInfo();
                return true;
            }
        }, new StringChecker() {
            @Override
            public boolean isValid(String response) {
                dismissProgress();
                return false;
            }
        }).execute();
    }

    /**
     * First server step: certifies the unmasked identity number and the login password. The
     * certification code (trimmed) and customer id are read at ChangeIdResponseField ordinal
     * positions before checkCustomerStatus runs; a failure clears the form.
     */
    private void requestCustomerInfo() {
        new CertifyRequest(identityNumber, loginPasswordText.getText().toString(), (AccountData.decode("")), new ListValidator() {
            @Override
            public boolean isAllowed(ArrayList<?> items, String response) {
                certificationCode = ((String) items.get(ChangeIdResponseField.Response.CERTIFICATION_CODE.ordinal())).trim();
                customerId = ((String) items.get(ChangeIdResponseField.Response.CUSTOMER_ID.ordinal()));
                checkCustomerStatus();
                return true;
            }
        }, new StringChecker() {
            @Override
            public boolean isValid(String response) {
                resetState();
                dismissProgress();
                return false;
            }
        }).execute();

    }

    /**
     * Final step: sends the account number, account password, accountGroupCode and securityResult,
     * then stores the user data and moves the activity to page 1 or 2 depending on the response
     * flags.
     */
    private void requestCertification() {
        PaddedOrderRequest request = new PaddedOrderRequest(accountNumber, accountPasswordText.getText().toString(), accountGroupCode, securityResult, (items, response) -> {
            boolean isDirectContactAccount = (AccountData.decode("")).equals(items.get(0));
            boolean isVaildPassword = (ListInvestProgramTotalSixTextItem.decode("")).equals(items.get(1));
            // Item 2 is parsed as an integer, and it only matters when the account is direct
            // contact and the password flag is false.
            int resultCode = Integer.valueOf((String) items.get(2));
            boolean isOverloggedIn = (AccountData.decode("")).equals(items.get(5));

            // Progress is dismissed before any branch, so the alert path and both page switches
            // all leave it closed.
            dismissProgress();

            boolean willChangePassword = false;

            // The over-logged-in flag gives page 2. Otherwise a non-direct-contact account gives
            // page 1 and a direct-contact account with a valid password gives page 2. With an
            // invalid password, result code 1 or 3 gives page 1, while any other code, for example
            // 2, shows an alert and stops without storing user data.
            if (isOverloggedIn)
                willChangePassword = false;
            else {
                if (!isDirectContactAccount)
                    willChangePassword = true;
                else {
                    if (!isVaildPassword) {
                        if (resultCode == 1 || resultCode == 3)
                            willChangePassword = true;
                        else {
                            showAlert((""), (ListInvestProgramTotalSixTextItem.decode("")), null);
                            return true;
                        }
                    } else
                        willChangePassword = false;
                }
            }

            // The user data holds the unmasked identity number, both the server account number and
            // the masked text from the account view, and an empty third value.
            CertificationUserData userData = new CertificationUserData(
                    identityNumber,
                    customerId,
                    "",
                    loginPasswordText.getText().toString(),
                    accountNumber,
                    accountNumberText.getText().toString(),
                    accountPasswordText.getText().toString(),
                    securityResult,
                    certificationCode
            );

            // The cast means this fragment must be hosted by a BaseCertificationActivity.
            BaseCertificationActivity activity = ((BaseCertificationActivity) getActivity());
            activity.setUserData(userData);

            if (willChangePassword)
                activity.setCurrentPage(1);
            else
                activity.setCurrentPage(2);

            return true;
        }, response -> {
            dismissProgress();
            return false;
        });
        // orderType and secondaryCode are set after construction but before execute. secondaryCode
        // is a Settings.Secure value read through the content resolver and encrypted by
        // LoginManager.
        request.orderType = ListInvestProgramTotalSixTextItem.decode("");
        request.secondaryCode = LoginManager.getInstance().encryptValue(Settings.Secure.getString(getActivity().getContentResolver(), (AccountData.decode(""))));
        request.execute();
    }
}
