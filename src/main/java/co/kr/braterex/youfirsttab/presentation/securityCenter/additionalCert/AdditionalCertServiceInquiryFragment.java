/*
 * Lets the user view and change two per-account additional-certification settings, reissuance and
 * transfer, and submit the change after an OTP or security-card check. onCreateView wires the
 * views and a SecurityCenterActivity_CertificationCenter, then selects the first account and
 * clears all state. Password entry on the secure keypad comes back as a TEvent, which triggers a
 * query whose response loads the current server settings into hasFirstInput/hasSecondInput and
 * syncs the checkboxes. onSetup sends a separate inquiry that picks the OTP or security-card
 * input. Confirm shows the certification UI once the user's choices differ from the server state,
 * and the certification center's retry callback submits the registration.
 */
package co.kr.braterex.youfirsttab.presentation.securityCenter.additionalCert;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.util2.Tracker;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.securestore.AuthTokenStore;
import co.kr.braterex.youfirsttab.module.certification.Event;
import co.kr.braterex.youfirsttab.module.certification.KeyValue;
import co.kr.braterex.youfirsttab.module.certification.Listing;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStock;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ListInvestFinanceFiveTextItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.hotItem.adapter.ListInvestHotItemFourTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.quickaction.QuickActionItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.quickaction.QuickActionWindow;
import co.kr.braterex.youfirsttab.presentation.securityCenter.BaseSecurityCenterFragment;
import co.kr.braterex.youfirsttab.presentation.securityCenter.SecurityCenterActivity_CertificationCenter;
import co.kr.braterex.youfirsttab.protocol.banking.BankingCancelRequest;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.m.MiscRequestV;

import app.net.NetConstants;
import fcl.ui.widget.ComboBox;
import fcl.ui.widget.ComboSelectListener;
import app.buffer.ByteBlock;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the certification center's callback (OnCertification) and as an ErrorCallback subscribed
 * on EventBus2; its state lives in the boolean fields and the checkbox pairs below.
 */
public class AdditionalCertServiceInquiryFragment extends BaseSecurityCenterFragment implements
        SecurityCenterActivity_CertificationCenter.OnCertification, ErrorCallback {
    private ViewGroup contentLayout;
    private ViewGroup checkLayout;

    private ComboBox accountComboBox;
    private TextView accountPasswordText;
    private CheckedTextView reissuanceRegisterCheckbox;
    private CheckedTextView reissuanceCancelCheckbox;
    private CheckedTextView transferRegisterCheckbox;
    private CheckedTextView transferCancelCheckbox;

    private Button confirmButton;
    private Button cancelButton;

    private ViewGroup innerLayout;

    private SecurityCenterActivity_CertificationCenter certificationCenter;

    /**
     * True only after a successful password-query response; confirm refuses to continue while
     * false, and error responses or resetState set it back to false.
     */
    private boolean loaded4;
    /**
     * Server-side state from the last password query: whether reissuance is currently registered
     * (hasFirstInput) and whether transfer is (hasSecondInput).
     */
    private boolean hasFirstInput;
    private boolean hasSecondInput;

    /**
     * The user's choice per pair, true when the register box is checked; kept in step with the
     * boxes by the click listeners and by resetState plus resetCheckboxes.
     */
    private boolean reissuanceRequested;
    private boolean transferRequested;

    /**
     * Data loaded for the previous account no longer applies after a switch, so the loaded flags,
     * password and checkbox choices are all cleared.
     */
    private ComboSelectListener accountComboListener = new ComboSelectListener() {
        @Override
        public void onItemText(int newIndex, String selected) {
            AccountManager am = AccountManager.getInstance();
            am.setSelectedIndex(newIndex);
            resetState();
            resetCheckboxes();
        }
    };

    private View.OnClickListener accountPasswordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Request code 7789 is matched again in onPasswordEntered to recognise this keypad's
            // result.
            showSecureKeypad(v, FavoriteStock.xorDecode(""), 7789);
        }
    };

    /**
     * Makes the register/cancel boxes behave as a two-way radio pair, so exactly one of them stays
     * checked.
     */
    private View.OnClickListener reissuanceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.reissuance_register_checkbox:
                    // Clicking the box that is already checked changes nothing. The response
                    // handler's performClick calls depend on this to move reissuanceRequested only
                    // when the displayed box actually changes.
                    if (reissuanceRegisterCheckbox.isChecked()) {
                        return;
                    }
                    else {
                        reissuanceRequested = true;
                        reissuanceRegisterCheckbox.setChecked(true);
                        reissuanceCancelCheckbox.setChecked(false);
                    }
                    break;
                case R.id.reissuance_cancel_checkbox:
                    if (reissuanceCancelCheckbox.isChecked()) {
                        return;
                    }
                    else {
                        reissuanceRequested = false;
                        reissuanceRegisterCheckbox.setChecked(false);
                        reissuanceCancelCheckbox.setChecked(true);
                    }
                    break;
            }
        }
    };

    private View.OnClickListener transferClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.transfer_register_checkbox:
                    if (transferRegisterCheckbox.isChecked()) {
                        return;
                    }
                    else {
                        transferRequested = true;
                        transferRegisterCheckbox.setChecked(true);
                        transferCancelCheckbox.setChecked(false);
                    }
                    break;
                case R.id.transfer_cancel_checkbox:
                    if (transferCancelCheckbox.isChecked()) {
                        return;
                    }
                    else {
                        transferRequested = false;
                        transferRegisterCheckbox.setChecked(false);
                        transferCancelCheckbox.setChecked(true);
                    }
                    break;
            }
        }
    };

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.additional_cert_inquiry_confirm_button:
                    // Confirm passes three checks in order: the settings must be loaded, at least
                    // one setting must be registered on the server, and at least one choice must
                    // differ from the server state.
                    if (!loaded4) {
                        helper.showMessage((CharSequence) Event.xorText(""));
                        return;
                    }

                    if (!hasFirstInput && !hasSecondInput) {
                        helper.showMessage((CharSequence) QuickActionItem.xorDecode(""));
                        return;
                    }

                    // Example: the server reports reissuance registered and transfer not (true,
                    // false). Leaving "register" on reissuance and "cancel" on transfer gives
                    // (true, false), which is equal, so confirm is refused. Checking reissuance
                    // "cancel" makes reissuanceRequested false and lets certification start.
                    if ((hasFirstInput == reissuanceRequested) && (hasSecondInput == transferRequested)) {
                        helper.showMessage((CharSequence) Event.xorText(""));
                        return;
                    }

                    startCertification();
                    break;

                case R.id.additional_cert_inquiry_cancel_button:
                    getActivity().finish();
                    break;
            }
        }
    };

    /**
     * Handles the response to sendPasswordRequest. On success, response fields 0 and 1 give the
     * current reissuance and transfer registration state.
     */
    private NetRequestTask registerResponseListener = new NetRequestTask() {
        @Override
        public void onResponse(NetRequest request) {
            switch (request.getError()) {
                // The request reports the error text itself; loaded4 goes false, so confirm stays
                // blocked.
                case ERROR_CODE: {
                    loaded4 = false;
                    request.handleResponseText((String[]) null);
                    break;
                } //case MESSAGE:
                case SUCCESS: {
                    loaded4 = true;

                    ArrayList<?> arrData = request.getResponseData();
                    String reissuanceData = arrData.get(0).toString().trim();
                    String transferCancel = arrData.get(1).toString().trim();

                    // A message is shown when both fields read as not registered. The per-setting
                    // blocks below still run and set the same flags and boxes.
                    if ((reissuanceData.length() == 0 || reissuanceData.equals(Listing.xorText(""))) &&
                            (transferCancel.length() == 0 || transferCancel.equals(QuickActionWindow.xorDecode("")))) {
                        hasFirstInput = false;
                        hasSecondInput = false;
                        helper.showMessage((CharSequence) Listing.xorText(""));
                    } //if ((reissuanceData.length() == 0 || reissuanceData.equals(Listing.xorText(""))) &&

                    // An empty field or one equal to the decoded code counts as not registered.
                    // The box pair is then moved to the cancel side through performClick, so
                    // reissuanceRequested follows the display, and the choice starts out equal to
                    // the server state.
                    if (reissuanceData.length() == 0 || reissuanceData.equals(QuickActionWindow.xorDecode(""))) {
                        hasFirstInput = false;
                        if (reissuanceRegisterCheckbox.isChecked()) {
                            reissuanceCancelCheckbox.performClick();
                        }
                    } //if (reissuanceData.length() == 0 || reissuanceData.equals(QuickActionWindow.xorDecode(""))) {
                    else {
                        hasFirstInput = true;
                        if (reissuanceCancelCheckbox.isChecked()) {
                            reissuanceRegisterCheckbox.performClick();
                        }
                    } //if (reissuanceData.length() == 0 || reissuanceData.equals(QuickActionWindow.xorDecode(""))) { else

                    // Same treatment for the transfer field, driving transferRequested through the
                    // transfer box pair.
                    if (transferCancel.length() == 0 || transferCancel.equals(Listing.xorText(""))) {
                        hasSecondInput = false;
                        if (transferRegisterCheckbox.isChecked()) {
                            transferCancelCheckbox.performClick();
                        }
                    } //if (transferCancel.length() == 0 || transferCancel.equals(Listing.xorText(""))) {
                    else {
                        hasSecondInput = true;
                        if (transferCancelCheckbox.isChecked()) {
                            transferRegisterCheckbox.performClick();
                        }
                    }  //if (transferCancel.length() == 0 || transferCancel.equals(Listing.xorText(""))) { else
                    break;
                } //case SUCCESS:
                // For any other outcome, the settings are marked not loaded, a dialog is shown and
                // the raw response bytes are passed to NetConstants.sendRaw.
                default: {
                    loaded4 = false;
                    request.handleResponseText((String[]) null);

                    new AlertDialog.Builder(getActivity())
                            .setMessage(QuickActionWindow.xorDecode(""))
                            .show();

                    NetConstants.sendRaw(request.getResponse().getRawData());
                    break;
                } // default:
            } //switch (request.getError()) {
        } //public void onResponse(NetRequest request) {
    }; //private NetRequestTask registerResponseListener = new NetRequestTask() {

    /**
     * Handles the response to sendInquiryRequest. Response field 2 holds a method code that
     * decides which certification input the certification center shows.
     */
    private NetRequestTask inquiryResponseListener = new NetRequestTask() {
        @Override
        public void onResponse(NetRequest request) {
            switch (request.getError()) {

                case ERROR_CODE: {
                    request.handleResponseText((String[]) null);
                    break;
                } //case MESSAGE:
                case SUCCESS: {
                    ArrayList<?> arrData = request.getResponseData();
                    String method = arrData.get(2).toString().trim();

                    // For the first method code, a screen is recorded through Tracker and the OTP
                    // input is shown.
                    if (AuthTokenStore.xorDecode("").equals(method)) {
                        Tracker.recordScreen(ListInvestFinanceFiveTextItem.decodeXor(""),
                                AuthTokenStore.xorDecode(""));
                        certificationCenter.setOtpVisible(true);
                    } //if (AuthTokenStore.xorDecode("").equals(method)) {
                    else if (ListInvestFinanceFiveTextItem.decodeXor("").equals(method)) {
                        // For the second method code, fields 0 and 1 become the two security-card
                        // indexes the user is asked for, and then the card input is shown.
                        certificationCenter.setFirstCardIndex(arrData.get(0).toString().trim());
                        certificationCenter.setSecondCardIndex(arrData.get(1).toString().trim());

                        Tracker.recordScreen(AuthTokenStore.xorDecode(""),
                                ListInvestFinanceFiveTextItem.decodeXor(""));

                        certificationCenter.setSecurityCardVisible(true);
                    } //else if (ListInvestFinanceFiveTextItem.decodeXor("").equals(method)) {
                    else {
                        // Any other method code means no usable security method, so only an
                        // informational dialog is shown and no input is made visible.
                        new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.alert_dialog_title)
                                .setMessage(R.string.non_security_method_popup)
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                    } //else
                    break;
                } //case SUCCESS:
                default: {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(ListInvestFinanceFiveTextItem.decodeXor(""))
                            .show();

                    NetConstants.sendRaw(request.getResponse().getRawData());
                    break;
                } //default:
            } //switch (request.getError()) {
        } //public void onResponse(NetRequest request) {
    }; //private NetRequestTask inquiryResponseListener = new NetRequestTask() {

    /**
     * Handles the result of sendRegisterRequest. It only reports the outcome, because
     * onCertificationRetry has already reset the screen state when the request was sent.
     */
    private NetRequestTask registerSubmitListener = new NetRequestTask() {
        @Override
        public void onResponse(NetRequest request) {
            switch (request.getError()) {
                case ERROR_CODE: {
                    request.handleResponseText((String[]) null);
                    break;
                } // case MESSAGE:
                case SUCCESS: {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(KeyValue.xorText(""))
                            .show();
                    break;
                } // case SUCCESS:
                default: {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(TabObject.xorDecode(""))
                            .show();

                    NetConstants.sendRaw(request.getResponse().getRawData());
                    break;
                } // default:
            } // switch (request.getError()) {
        } // public void onResponse(NetRequest request) {
    }; // private NetRequestTask registerSubmitListener = new NetRequestTask() {

    //------------------------- 생명주기 관련 --------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: accountPasswordText, the checkboxes, checkLayout and
        // certificationCenter must exist before resetCertificationCenter and setupAccount, which
        // call resetState, clearPassword and resetCheckboxes on them.
        super.onCreateView(inflater, container, savedInstanceState);

        View layout = inflater.inflate(R.layout.fragment_security_center_additional_cert_service_inquiry, container, false);

        checkLayout = layout.findViewById(R.id.additional_cert_inquriy_check_layout);

        // 계좌번호
        accountComboBox = layout.findViewById(R.id.additional_cert_inquiry_account_combobox);
        accountComboBox.setComboSelectListener(accountComboListener);

        // 계좌비밀번호
        accountPasswordText = layout.findViewById(R.id.additional_cert_inquiry_accountpw_button);
        accountPasswordText.setOnClickListener(accountPasswordClickListener);

        // 재발행 등록
        reissuanceRegisterCheckbox = layout.findViewById(R.id.reissuance_register_checkbox);
        reissuanceRegisterCheckbox.setOnClickListener(reissuanceClickListener);

        // 재발행 해지
        reissuanceCancelCheckbox = layout.findViewById(R.id.reissuance_cancel_checkbox);
        reissuanceCancelCheckbox.setOnClickListener(reissuanceClickListener);

        // 이체 등록
        transferRegisterCheckbox = layout.findViewById(R.id.transfer_register_checkbox);
        transferRegisterCheckbox.setOnClickListener(transferClickListener);

        // 이체 해지
        transferCancelCheckbox = layout.findViewById(R.id.transfer_cancel_checkbox);
        transferCancelCheckbox.setOnClickListener(transferClickListener);

        confirmButton = layout.findViewById(R.id.additional_cert_inquiry_confirm_button);
        confirmButton.setOnClickListener(buttonClickListener);

        cancelButton = layout.findViewById(R.id.additional_cert_inquiry_cancel_button);
        cancelButton.setOnClickListener(buttonClickListener);

        TextView desc1 = layout.findViewById(R.id.addition_inquire_desc1);
        desc1.setText(Html.fromHtml(getActivity().getString(R.string.securitycenter_addition_cert_inquire_desc1_message)));

        TextView desc2 = layout.findViewById(R.id.addition_inquire_desc2);
        desc2.setText(Html.fromHtml(getActivity().getString(R.string.securitycenter_addition_cert_inquire_desc2_message)));

        // Passes this fragment both as owner and as OnCertification callback, bound to the
        // container view inside the inflated layout.
        certificationCenter = new SecurityCenterActivity_CertificationCenter(
                this, layout, this, R.id.additional_cert_inquiry_security_center_layout);

        resetCertificationCenter();
        setupAccount(layout);

        // Both subscriptions are undone in onDestroyView. The EventBus one delivers keypad results
        // to onPasswordEntered on the main thread.
        registerEventListener();
        EventBus.getDefault().register(this);

        return layout;
    } //public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    /**
     * Acts only when the message code matches and the keypad result carries request code 7789. The
     * event data is cast to NFilterFromActivityObject on that assumption.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPasswordEntered(TEvent e) {
        String code = e.getMessage();

        if (ByteBlock.xorDecode("").equals(code)) {
            Object arg = e.getData();
            NFilterFromActivityObject resultData = (NFilterFromActivityObject) arg;

            if (resultData.requestCode == 7789) {
                // The entered value is stored in the password view, and getAccountPassword later
                // reads it from there. Each new entry immediately re-queries the current settings.
                accountPasswordText.setText(resultData.inputValue);
                accountPasswordText.setVisibility(View.VISIBLE);

                sendPasswordRequest();
            } //if (resultData.requestCode == 7789) {
        } //if (ByteBlock.xorDecode("").equals(code)) {
    } //public void onPasswordEntered(TEvent e) {

    private void setupAccount(View v) {
        // With accounts, every account name is listed and index 0 selected; with none, the box
        // holds a single decoded placeholder item.
        if (!AccountManager.getInstance().isAllEmpty()) {
            String[] accounts = AccountManager.getInstance().getAllNames();
            accountComboBox.setItem(accounts, 0);
        } //if (!AccountManager.getInstance().isAllEmpty()) {
        else {
            accountComboBox.clear();
            accountComboBox.addItem(ListInvestHotItemFourTextItem.xorDecode(""));
        } //if (!AccountManager.getInstance().isAllEmpty()) { else

        // Clears everything so no state carries over from a previous account or session.
        resetState();
        resetCheckboxes();
    } //private void setupAccount(View v) {

    /**
     * Returns the keypad value held in the password view. Both request builders encrypt it
     * together with the account number.
     */
    public String getAccountPassword() {
        return accountPasswordText.getText().toString();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unregisterEventListener();
        EventBus.getDefault().unregister(this);
    } //public void onDestroyView() {

    @Override
    public void onCertificationRetry() {
        resetCertificationCenter();

        sendRegisterRequest();
        resetCertificationCenter();
        resetState();
        resetCheckboxes();
    } //public void refresh() {

    //-------------------------------------------------------------------------

    @Override
    public void onFragmentVisible() {

    }

    @Override
    public void onFragmentInvisible() {

    }

    @Override
    public void onRefresh() {
        resetCertificationCenter();
    } //public void onRefresh() {

    /**
     * Hides the intro and asks the server which certification method applies to this user and
     * account.
     */
    @Override
    public void onSetup() {
        certificationCenter.setIntroVisible(false);
        sendInquiryRequest();
    } //public void onSetup() {

    public int getRequestCode() {
        return AdditionalCertActivity.initialTabIndex;
    }

    public String getAccountNumber() {
        return AccountManager.getInstance().getSelectedAccountNumber();
    } //public String getAccountNumber() {

    public String getCertificationType() {
        return null;
    }

    public String getCertificationData() {
        return null;
    }

    public int getCertificationState() {
        return 0;
    }

    //------------------------------- private 함수들 -----------------------------

    private void resetState() {
        loaded4 = false;
        hasFirstInput = false;
        hasSecondInput = false;

        reissuanceRequested = false;
        transferRequested = false;

        clearPassword();
    } //private void resetState() {

    /**
     * Both pairs are set to the cancel side, matching reissuanceRequested and transferRequested
     * being false.
     */
    private void resetCheckboxes() {
        reissuanceRegisterCheckbox.setChecked(false);
        reissuanceCancelCheckbox.setChecked(true);

        transferRegisterCheckbox.setChecked(false);
        transferCancelCheckbox.setChecked(true);
    } //private void resetCheckboxes() {

    /**
     * Builds the registration message as fixed-width fields: 1, 9, 8 and 10 characters, then
     * reissuance (1), transfer (1), method (2) and certification data (20), followed by a trailer
     * byte of 0x33. This matches the layout of sendPasswordRequest.
     */
    private void sendRegisterRequest() {
        // A selected method of 0 maps to one decoded code; any other value maps to the other code.
        String modeForCertification = certificationCenter.getSelectedMethod() == 0
                ? ByteBlock.xorDecode("") : ListInvestHotItemFourTextItem.xorDecode("");

        String reissuance = reissuanceRequested ? ByteBlock.xorDecode("") : ListInvestHotItemFourTextItem.xorDecode("");
        String transfer = transferRequested ? ByteBlock.xorDecode("") : ListInvestHotItemFourTextItem.xorDecode("");
        // The account password is encrypted with the selected account number as the second input;
        // sendPasswordRequest does the same.
        String cpword = LoginManager.getInstance().encryptPassword(getAccountPassword(), getAccountNumber());

        NetRequest request = new NetRequest(
                ByteBlock.xorDecode(""), true, ListInvestHotItemFourTextItem.xorDecode(""), true, cpword
        );

        request.writeStringField(ByteBlock.xorDecode(""), 1);
        request.writeStringField(getAccountNumber(), 9);
        request.writeStringField(ListInvestHotItemFourTextItem.xorDecode(""), 8);
        request.writeStringField(NetRequest.getPinCode(), 10);

        request.writeStringField(reissuance, 1);
        request.writeStringField(transfer, 1);
        request.writeStringField(modeForCertification, 2);

        request.writeStringField(certificationCenter.getCertificationData(), 20);
        request.writeEmptyTrailer((byte)0x33);

        // Silent is set before sending and pending after, the same order used by the other two
        // requests.
        request.setSilent(true);
        request.sendRequest(MainHandler.getMainHandler(), registerSubmitListener,
                new MiscRequestV(HeaderRegistry.pingHeader));
        request.setPending(true);
    } //private void sendRegisterRequest() {

    /**
     * Sends the same message layout as sendRegisterRequest, but with the choice fields left blank,
     * so it only queries the current settings. Its response goes to registerResponseListener.
     */
    private void sendPasswordRequest() {
        String cpword = LoginManager.getInstance().encryptPassword(getAccountPassword(), getAccountNumber());

        NetRequest requestTrigger = new NetRequest(ListInvestHotItemFourTextItem.xorDecode(""), true,
                ByteBlock.xorDecode(""), true, cpword);

        requestTrigger.writeStringField(ListInvestHotItemFourTextItem.xorDecode(""), 1);
        requestTrigger.writeStringField(getAccountNumber(), 9);
        requestTrigger.writeStringField(ByteBlock.xorDecode(""), 8);
        requestTrigger.writeStringField(NetRequest.getPinCode(), 10);

        // 0x20 is an ASCII space. The widths 1, 1, 2 and 20 match the reissuance, transfer, method
        // and certification-data fields of the registration message.
        requestTrigger.writeFill((byte) 0x20, 1);
        requestTrigger.writeFill((byte) 0x20, 1);
        requestTrigger.writeFill((byte) 0x20, 2);
        requestTrigger.writeFill((byte) 0x20, 20);

        requestTrigger.setSilent(true);
        requestTrigger.sendRequest(MainHandler.getMainHandler(),
                registerResponseListener,
                new MiscRequestV(HeaderRegistry.pingHeader));
        requestTrigger.setPending(true);
    } //private void sendPasswordRequest() {

    /**
     * Sends the user id (13 wide) and the first 9 characters of the selected account number. The
     * account number must have at least 9 characters, otherwise substring throws
     * StringIndexOutOfBoundsException.
     */
    private void sendInquiryRequest() {
        AccountManager am = AccountManager.getInstance();
        String accountName = am.getSelectedAccountNumber().substring(0, 9);
        LoginManager m = LoginManager.getInstance();

        NetRequest requestTrigger = new NetRequest(ByteBlock.xorDecode(""), true,
                ListInvestHotItemFourTextItem.xorDecode(""));

        requestTrigger.writeStringField(m.getUserId(), 13);
        requestTrigger.writeStringField(accountName, 9);

        requestTrigger.setSilent(true);
        requestTrigger.sendRequest(MainHandler.getMainHandler(),
                inquiryResponseListener,
                new BankingCancelRequest(HeaderRegistry.pingHeader));
        requestTrigger.setPending(true);
    } //private void sendInquiryRequest() {

    /**
     * The checkbox area is hidden while certification is shown; resetCertificationCenter makes it
     * visible again.
     */
    private void startCertification() {
        checkLayout.setVisibility(View.GONE);
        certificationCenter.showCertification();
    } //private void startCertification() {

    /**
     * Empties the password but keeps the view visible so it can be tapped again for the keypad.
     */
    private void clearPassword() {
        accountPasswordText.setText("");
        accountPasswordText.setVisibility(View.VISIBLE);
    } //private void clearPassword() {

    /**
     * Subscribes this ErrorCallback under a decoded topic. unregisterEventListener must use the
     * same topic to remove it.
     */
    private void registerEventListener() {
        EventBus2.getInstance().subscribe(ListInvestHotItemFourTextItem.xorDecode(""), this);
    } //private void registerEventListener() {

    private void unregisterEventListener() {
        EventBus2.getInstance().unsubscribe(this, ListInvestHotItemFourTextItem.xorDecode(""));
    } //private void unregisterEventListener() {

    /**
     * Hides the intro, security-card and OTP inputs and shows the checkbox area again, returning
     * the screen to choice entry.
     */
    private void resetCertificationCenter() {
        certificationCenter.setIntroVisible(false);
        certificationCenter.setSecurityCardVisible(false);
        certificationCenter.setOtpVisible(false);

        checkLayout.setVisibility(View.VISIBLE);
    } //private void resetCertificationCenter() {

    //-----------------------------ErrorCallback 함수들--------------------------

    @Override
    public void onError(String errorTag, Object arg) {
        // Only errors with the matching tag clear the entered password, so the user has to type it
        // again.
        if (ByteBlock.xorDecode("").equals(errorTag)) {
            clearPassword();
        }
    }

}
