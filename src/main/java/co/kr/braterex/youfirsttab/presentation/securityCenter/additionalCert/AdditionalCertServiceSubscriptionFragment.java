/*
 * Runs the screen where a user subscribes an account to the reissuance and transfer
 * additional-certificate services. Entering the account password on the secure keypad comes back
 * as a TEvent, which triggers a status request; serviceStatusCallback then sets the shared
 * certified and noRegisteredService flags and mirrors the registered services in the check boxes.
 * Confirm checks those flags and the choices, then hands over to the certification center, where
 * onSetup queries the account's OTP or security-card method. onCertificationRetry sends the
 * subscription, and subscriptionCallback resets everything on success. Changing the account clears
 * both flags and the password, so the flow restarts per account.
 */
package co.kr.braterex.youfirsttab.presentation.securityCenter.additionalCert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.list.FavoriteELWListItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestProgramTotalTwoTextItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestinfoBalanceEightTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;
import co.kr.braterex.youfirsttab.presentation.securityCenter.BaseSecurityCenterFragment;
import co.kr.braterex.youfirsttab.presentation.securityCenter.SecurityCenterActivity_CertificationCenter;
import co.kr.braterex.youfirsttab.presentation.securityCenter.SecurityServiceRegisteredInfo;
import co.kr.braterex.youfirsttab.presentation.trade.stock.conclusion.ListBalanceSixTextItem;
import co.kr.braterex.youfirsttab.protocol.banking.BankingCancelRequest;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.misc.MiscRequest;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.util2.Tracker;

import app.net.NetConstants;
import app.net.Packet;
import fcl.text.TextDecoder;
import fcl.text.TextScrambler;
import fcl.ui.widget.ComboBox;
import fcl.ui.widget.ComboSelectListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wings.net.http.RunnableWithObject;
import wings.text.TextCipher;

public class AdditionalCertServiceSubscriptionFragment extends BaseSecurityCenterFragment implements SecurityCenterActivity_CertificationCenter.OnCertification, ErrorCallback {
    /**
     * 계좌 선택 ComboBox 계좌 변경 리스너
     */
    private ComboSelectListener accountSelectListener = new ComboSelectListener() {
        @Override
        public void onItemText(int i, String s) {
            // The selected index is stored globally in AccountManager, which getAccountNumber
            // reads later; resetState then drops the earlier account's verification so a password
            // checked for one account cannot be used for another.
            AccountManager.getInstance().setSelectedIndex(i);
            resetState();
        }
    };
    /**
     * 계좌 비밀번호 클릭 이벤트 처리를 위한 리스너
     */
    private View.OnClickListener accountPwClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Request code 7789 is matched again in onAccountEvent to route the keypad result back
            // to this password field.
            showSecureKeypad(v, ListInvestProgramTotalTwoTextItem.decode(""), 7789);
        }
    };
    /**
     * 각 체크박스 클릭 이벤트 처리를 위한 리스너
     */
    private View.OnClickListener checkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.additional_cert_subscription_check_button: {
                    // The agreement check can only be toggled once a password verification has
                    // succeeded for the current account.
                    if (!certified) {
                        helper.showMessage((CharSequence) TextScrambler.decode(""));
                        return;
                    }
                    checkButton.setChecked(!checkButton.isChecked());
                    break;
                }
                case R.id.additional_cert_subscription_reissuance_service_check_box:
                case R.id.additional_cert_subscription_reissuance_service_textview:
                case R.id.additional_cert_subscription_reissuance_service_textview_02: {
                    // The service boxes are plain Buttons whose selected state holds the choice,
                    // and the two text views beside each box toggle the same box; performClick in
                    // serviceStatusCallback also goes through here, so every click flips the state
                    // once.
                    reissuanceServiceCheckBox.setSelected(!reissuanceServiceCheckBox.isSelected());
                    break;
                }
                case R.id.additional_cert_subscription_transfer_service_check_box:
                case R.id.additional_cert_subscription_transfer_service_textview:
                case R.id.additional_cert_subscription_transfer_service_textview_02: {
                    transferServiceCheckBox.setSelected(!transferServiceCheckBox.isSelected());
                    break;
                }
            }
        }
    };
    /**
     * 확인/취소 버튼 클릭 이벤트 처리를 위한 리스너
     */
    private View.OnClickListener confirmCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.additional_cert_subscription_confirm_button: {
                    // Checks run in order: verified password, agreement checked, no service
                    // already registered, then at least one service chosen; the first failing
                    // check shows its message and stops.
                    if (!certified) {
                        helper.showMessage((CharSequence) FavoriteELWListItem.decode(""));
                        return;
                    }

                    if (!checkButton.isChecked()) {
                        helper.showMessage((CharSequence) TextCipher.decode(""));
                        return;
                    }

                    if (!noRegisteredService) {
                        helper.showMessage((CharSequence) FavoriteELWListItem.decode(""));
                        return;
                    }

                    if (!reissuanceServiceCheckBox.isSelected() && !transferServiceCheckBox.isSelected()) {
                        helper.showMessage((CharSequence) TextCipher.decode(""));
                        return;
                    }

                    completeSubscription();
                    break;
                }
                case R.id.additional_cert_subscription_cancel_button: {
                    // Cancel finishes the hosting activity, not only this tab.
                    getActivity().finish();
                    break;
                }
            }
        }
    };
    /**
     * 계좌 비밀번호 검증 및 서비스 등록 상태 조회 결과를 처리하는 콜백
     */
    private NetRequestTask serviceStatusCallback = new NetRequestTask() {
        @Override
        public void handle(NetRequest request) {
            switch (request.getError()) {
                case CANCELED: {
                    // A canceled request leaves certified false, so the agreement check and
                    // confirm stay blocked until the password is entered again.
                    certified = false;

                    request.handleResponseText((String[]) null);

                    break;
                }
                case SUCCESS: {
                    certified = true;

                    ArrayList<?> responseData = request.getResponseData();

                    // Response fields 0 and 1 carry the reissuance and transfer registration
                    // values, trimmed before they are compared.
                    String reissuanceService = responseData.get(0).toString().trim();
                    String transferService = responseData.get(1).toString().trim();

                    // Both values empty, or both equal to the codes tested here, count as nothing
                    // registered: the flag is set, any selected box is clicked back to unselected,
                    // and confirm may proceed.
                    if ((reissuanceService.length() == 0 && transferService.length() == 0)
                            || (reissuanceService.equals(RunnableWithObject.decode("")) && transferService.equals(TextDecoder.decode("")))) {
                        noRegisteredService = true;

                        if (reissuanceServiceCheckBox.isSelected())
                            reissuanceServiceCheckBox.performClick();

                        if (transferServiceCheckBox.isSelected())
                            transferServiceCheckBox.performClick();

                        helper.showMessage((CharSequence) RunnableWithObject.decode(""));

                        return;
                    }

                    // From here at least one service is registered, so confirm will refuse and the
                    // boxes only show the current registration.
                    noRegisteredService = false;

                    // A box is clicked only when its state differs from the response, because each
                    // click toggles; for example, a registered service with an unselected box gets
                    // one click, while an already selected box gets none.
                    if (reissuanceService.equals(TextDecoder.decode(""))) {
                        if (!reissuanceServiceCheckBox.isSelected())
                            reissuanceServiceCheckBox.performClick();
                    } else {
                        if (reissuanceServiceCheckBox.isSelected())
                            reissuanceServiceCheckBox.performClick();
                    }

                    if (transferService.equals(RunnableWithObject.decode(""))) {
                        if (!transferServiceCheckBox.isSelected())
                            transferServiceCheckBox.performClick();
                    } else {
                        if (transferServiceCheckBox.isSelected())
                            transferServiceCheckBox.performClick();
                    }

                    helper.showMessage((CharSequence) TextDecoder.decode(""));

                    break;
                }
                default: {
                    // Any other error also clears certified, so the user must re-enter the
                    // password after the dialog.
                    certified = false;

                    request.handleResponseText((String[]) null);

                    new AlertDialog.Builder(getActivity())
                            .setMessage(TextDecoder.decode(""))
                            .show();

                    NetConstants.sendRaw(request.getResponse().getRawData());

                    break;
                }
            }
        }
    };
    private ViewGroup contentLayout;
    private ViewGroup checkLayout;
    private SecurityCenterActivity_CertificationCenter certificationCenter;
    private ComboBox accountComboBox;
    private TextView accountPwTextView;
    private Button reissuanceServiceCheckBox;
    private TextView reissuanceServiceTextView;
    private TextView reissuanceServiceTextView02;
    private Button transferServiceCheckBox;
    private TextView transferServiceTextView;
    private TextView transferServiceTextView02;

    private CheckedTextView checkButton;
    private Button confirmButton;
    private Button cancelButton;
    /**
     * True only after a successful status response for the current account and password;
     * resetState clears it.
     */
    private boolean certified;
    /**
     * True when the last status response showed no registered service; resetState sets it back to
     * true.
     */
    private boolean noRegisteredService;
    /**
     * 인증 수단 조회 결과를 처리하는 콜백
     */
    private NetRequestTask certificateCallback = new NetRequestTask() {
        @Override
        public void handle(NetRequest request) {
            switch (request.getError()) {
                case CANCELED: {
                    request.handleResponseText((String[]) null);

                    break;
                }
                case SUCCESS: {
                    ArrayList<?> responseData = request.getResponseData();

                    // Field 2 is the certification method: one value shows the OTP input, another
                    // stores the card indexes from fields 0 and 1 and shows the security card, and
                    // any other value shows the no-security-method popup.
                    String certificationType = responseData.get(2).toString().trim();

                    if (ListBalanceSixTextItem.decode("").equals(certificationType)) {
                        Tracker.recordScreen(TextDecoder.decode(""), ListBalanceSixTextItem.decode(""));
                        certificationCenter.setOtpVisible(true);
                    } else if (TextDecoder.decode("").equals(certificationType)) {
                        certificationCenter.setFirstCardIndex(responseData.get(0).toString().trim());
                        certificationCenter.setSecondCardIndex(responseData.get(1).toString().trim());

                        Tracker.recordScreen(ListBalanceSixTextItem.decode(""), TextDecoder.decode(""));
                        certificationCenter.setSecurityCardVisible(true);
                    } else {
                        new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.alert_dialog_title)
                                .setMessage(R.string.non_security_method_popup)
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                    }

                    break;
                }
                default: {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(TextDecoder.decode(""))
                            .show();

                    NetConstants.sendRaw(request.getResponse().getRawData());

                    break;
                }
            }
        }
    };

    public String getErrorMessage() {
        return null;
    }

    public int getTabId() {
        // Reports the activity's default tab index as this fragment's tab.
        return AdditionalCertActivity.DEFAULT_TAB_INDEX;
    }

    public String getCertificateName() {
        return null;
    }

    public int getCertificateType() {
        return 0;
    }

    /**
     * 서비스 등록 요청에 대한 콜백
     * 성공일 경우 상태를 초기화한다.
     */
    private NetRequestTask subscriptionCallback = new NetRequestTask() {
        @Override
        public void handle(NetRequest request) {
            switch (request.getError()) {
                case CANCELED: {
                    request.handleResponseText((String[]) null);

                    break;
                }
                case SUCCESS: {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(AccountDetail.unscramble(""))
                            .show();

                    // After a successful subscription, password, flags and all boxes are cleared,
                    // so another subscription needs a fresh verification.
                    resetState();
                    resetCheckBoxes();
                    break;
                }
                default: {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(ListInvestinfoBalanceEightTextItem.decode(""))
                            .show();

                    NetConstants.sendRaw(request.getResponse().getRawData());

                    break;
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Not attached to the container here, because the view returned from this method is
        // attached by the fragment framework.
        View rootView = inflater.inflate(R.layout.fragment_security_center_additional_cert_service_subscription, container, false);

        checkLayout = (ViewGroup) rootView.findViewById(R.id.additional_cert_subscription_check_layout);

        accountComboBox = (ComboBox) rootView.findViewById(R.id.additional_cert_subscription_account_combobox);
        accountComboBox.setComboSelectListener(accountSelectListener);

        // 계좌비밀번호에 대한 라인 클릭 이벤트 사용시 클릭 이벤트 처리를 위한 리스너 설정
        accountPwTextView = (TextView) rootView.findViewById(R.id.additional_cert_subscription_accountpw_textview);
        accountPwTextView.setOnClickListener(accountPwClickListener);

        // 재발급 서비스에 대한 체크 및 라인 클릭 이벤트 사용시 클릭 이벤트 처리를 위한 리스너 설정
        reissuanceServiceCheckBox = (Button) rootView.findViewById(R.id.additional_cert_subscription_reissuance_service_check_box);
        reissuanceServiceCheckBox.setOnClickListener(checkClickListener);
        reissuanceServiceTextView = (TextView) rootView.findViewById(R.id.additional_cert_subscription_reissuance_service_textview);
        reissuanceServiceTextView.setOnClickListener(checkClickListener);
        reissuanceServiceTextView02 = (TextView) rootView.findViewById(R.id.additional_cert_subscription_reissuance_service_textview_02);
        reissuanceServiceTextView02.setOnClickListener(checkClickListener);

        // 이동 서비스에 대한 체크 및 라인 클릭 이벤트 사용시 클릭 이벤트 처리를 위한 리스너 설정
        transferServiceCheckBox = (Button) rootView.findViewById(R.id.additional_cert_subscription_transfer_service_check_box);
        transferServiceCheckBox.setOnClickListener(checkClickListener);
        transferServiceTextView = (TextView) rootView.findViewById(R.id.additional_cert_subscription_transfer_service_textview);
        transferServiceTextView.setOnClickListener(checkClickListener);
        transferServiceTextView02 = (TextView) rootView.findViewById(R.id.additional_cert_subscription_transfer_service_textview_02);
        transferServiceTextView02.setOnClickListener(checkClickListener);

        // 체크버튼 클릭 이벤트를 위한 리스너 설정
        checkButton = (CheckedTextView) rootView.findViewById(R.id.additional_cert_subscription_check_button);
        checkButton.setOnClickListener(checkClickListener);

        // 확정버튼 클릭 리스너 설정
        confirmButton = (Button) rootView.findViewById(R.id.additional_cert_subscription_confirm_button);
        confirmButton.setOnClickListener(confirmCancelListener);

        // 취소버튼 클릭 리스너 설정
        cancelButton = (Button) rootView.findViewById(R.id.additional_cert_subscription_cancel_button);
        cancelButton.setOnClickListener(confirmCancelListener);

        // This fragment is both the owner and the OnCertification listener of the certification
        // center, which must exist before initCertificationCenter hides its panels.
        certificationCenter = new SecurityCenterActivity_CertificationCenter(this, rootView, this, R.id.additional_cert_subscription_security_center_layout);
        initCertificationCenter();

        // initAccountList calls resetState, which writes to accountPwTextView, so it must run
        // after all views are found.
        initAccountList();

        // Only registers a receiver; the status itself is requested later, when a password arrives
        // from the keypad.
        requestSubscriptionStatus();

        // Registration lets onAccountEvent receive keypad results; onDestroyView unregisters it.
        EventBus.getDefault().register(this);

        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(TEvent event) {
        // Only events with this message key and request code 7789 are used; the entered value is
        // shown and immediately sent for verification.
        if (Packet.decode("").equals(event.getMessage())) {
            NFilterFromActivityObject message = (NFilterFromActivityObject) event.getData();

            if (message.requestCode == 7789) {
                accountPwTextView.setText(message.inputValue);
                accountPwTextView.setVisibility(View.VISIBLE);

                requestPasswordVerification();
            }
        }
    }

    /**
     * 계좌 리스트를 설정한다.
     */
    private void initAccountList() {
        // With no accounts the combo box holds a single placeholder item; otherwise it holds every
        // account name with the first one selected.
        if (AccountManager.getInstance().isAllEmpty()) {
            accountComboBox.clear();
            accountComboBox.addItem(SecurityServiceRegisteredInfo.decode(""));
        } else {
            String[] accountNames = AccountManager.getInstance().getAllNames();
            accountComboBox.setItem(accountNames, 0);
        }

        // Starts from an unverified state with no services chosen and the agreement unchecked.
        resetState();
        resetCheckBoxes();
    }

    /**
     * 체크 박스들을 모두 체크해제한다.
     */
    private void resetCheckBoxes() {
        reissuanceServiceCheckBox.setSelected(false);
        transferServiceCheckBox.setSelected(false);
        checkButton.setChecked(false);
    }

    /**
     * 상태값을 reset한다.
     */
    private void resetState() {
        certified = false;
        // Defaults to true so that a fresh state does not block confirm on this check before any
        // status response arrives.
        noRegisteredService = true;

        resetAccountPassword();
    }

    @Override
    public void onError(String key, Object data) {
        // When the reported error key matches, the password is cleared so the user has to enter it
        // again.
        if (SecurityServiceRegisteredInfo.decode("").equals(key)) {
            resetAccountPassword();
        }
    }

    /**
     * 인증센터 데이터 변수를 초기화한다.
     */
    private void initCertificationCenter() {
        // Hides the intro, security card and OTP panels and shows the check area again; used at
        // creation, on refresh and before a retry.
        certificationCenter.setIntroVisible(false);
        certificationCenter.setSecurityCardVisible(false);
        certificationCenter.setOtpVisible(false);

        checkLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 서비스 등록 상태 조회를 위한 수신자를 등록한다.
     */
    private void requestSubscriptionStatus() {
        EventBus2.getInstance().subscribe(Packet.decode(""), this);
    }

    /**
     * 계좌 비밀번호 입력값을 초기화한다.
     */
    private void resetAccountPassword() {
        // The field stays visible with empty text, so getAccountPassword returns an empty string
        // until the keypad supplies a value.
        accountPwTextView.setText("");
        accountPwTextView.setVisibility(View.VISIBLE);
    }

    /**
     * 상태 조회를 위한 요청을 취소한다.
     */
    private void cancelStatusRequest() {
        // Called from onDestroyView to remove this fragment from EventBus2.
        EventBus2.getInstance().unsubscribe(this, SecurityServiceRegisteredInfo.decode(""));
    }

    /**
     * 체크 영역을 숨기고 인증센터를 표시한다.
     */
    private void completeSubscription() {
        // Swaps the check area for the certification center, which collects the OTP or
        // security-card input.
        checkLayout.setVisibility(View.GONE);
        certificationCenter.showCertification();
    }

    @Override
    public void onFragmentVisible() {

    }

    @Override
    public void onFragmentInvisible() {

    }

    /**
     * 선택된 계좌 비밀번호를 검증하고 서비스 등록 상태를 조회한다.
     */
    private void requestPasswordVerification() {
        // The password is encrypted together with the account number and passed to the request.
        String encryptedPassword = LoginManager.getInstance().encryptPassword(getAccountPassword(), getAccountNumber());

        NetRequest request = new NetRequest(Packet.decode(""), true, SecurityServiceRegisteredInfo.decode(""), true, encryptedPassword);
        // Fixed-width fields of 1, 9, 8 and 10 characters, followed by 1, 1, 2 and 20 spaces where
        // submitSubscription writes the service choices, the method code and the certification
        // data, 52 characters in all.
        request.writeStringField(Packet.decode(""), 1);
        request.writeStringField(getAccountNumber(), 9);
        request.writeStringField(SecurityServiceRegisteredInfo.decode(""), 8);
        request.writeStringField(NetRequest.getPinCode(), 10);
        // 서비스 선택, 인증 수단, 인증 데이터 항목은 공백으로 채운다
        request.writeFill((byte) ' ', 1);
        request.writeFill((byte) ' ', 1);
        request.writeFill((byte) ' ', 2);
        request.writeFill((byte) ' ', 20);
        request.setSilent(true);
        request.sendRequest(MainHandler.getMainHandler(), serviceStatusCallback, new MiscRequest(HeaderRegistry.pingHeader));
        request.setPending(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        cancelStatusRequest();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSetup() {
        // Called when the certification step starts: the intro stays hidden while the account's
        // certification method is looked up.
        certificationCenter.setIntroVisible(false);
        requestCertificateStatus();
    }

    public String getAccountNumber() {
        return AccountManager.getInstance().getSelectedAccountNumber();
    }

    /**
     * 선택된 계좌의 인증 수단을 조회한다.
     */
    private void requestCertificateStatus() {
        // Only the first 9 characters are sent, matching the 9-wide field; the selected account
        // number must have at least 9 characters or substring throws.
        String accountNumber = AccountManager.getInstance().getSelectedAccountNumber().substring(0, 9);

        NetRequest request = new NetRequest(SecurityServiceRegisteredInfo.decode(""), true, Packet.decode(""));
        // User id in a 13-wide field, followed by the 9-character account number.
        request.writeStringField(LoginManager.getInstance().getUserId(), 13);
        request.writeStringField(accountNumber, 9);
        request.setSilent(true);
        request.sendRequest(MainHandler.getMainHandler(), certificateCallback, new BankingCancelRequest(HeaderRegistry.pingHeader));
        request.setPending(true);
    }

    @Override
    public void onCertificationRetry() {
        // Restores the check area and hides the panels, then sends the subscription with the data
        // the certification center currently holds.
        initCertificationCenter();

        submitSubscription();
    }

    public String getAccountPassword() {
        // Reads the value set in onAccountEvent; after resetAccountPassword it is empty.
        return accountPwTextView.getText().toString();
    }

    @Override
    public void onRefresh() {
        initCertificationCenter();
    }

    /**
     * 추가 인증 서비스를 등록한다.
     */
    private void submitSubscription() {
        String logicalSecurityCard;

        // Method 0 and any other selected method map to two different 2-character codes for the
        // subscription request.
        if (certificationCenter.getSelectedMethod() == 0)
            logicalSecurityCard = Packet.decode("");
        else
            logicalSecurityCard = SecurityServiceRegisteredInfo.decode("");

        // Each service becomes a 1-character field holding one code when its box is selected and
        // another when it is not.
        String reissuanceService = reissuanceServiceCheckBox.isSelected() ? Packet.decode("") : SecurityServiceRegisteredInfo.decode("");
        String transferService = transferServiceCheckBox.isSelected() ? Packet.decode("") : SecurityServiceRegisteredInfo.decode("");

        String encryptedPassword = LoginManager.getInstance().encryptPassword(getAccountPassword(), getAccountNumber());

        // Same header and first four fields as requestPasswordVerification, so both requests share
        // one layout.
        NetRequest request = new NetRequest(Packet.decode(""), true, SecurityServiceRegisteredInfo.decode(""), true, encryptedPassword);
        request.writeStringField(Packet.decode(""), 1);
        request.writeStringField(getAccountNumber(), 9);
        request.writeStringField(SecurityServiceRegisteredInfo.decode(""), 8);
        request.writeStringField(NetRequest.getPinCode(), 10);
        request.writeStringField(reissuanceService, 1);
        request.writeStringField(transferService, 1);
        request.writeStringField(logicalSecurityCard, 2);
        // Certification data from the OTP or card input fills the final 20-character field.
        request.writeStringField(certificationCenter.getCertificationData(), 20);
        request.setSilent(true);
        request.sendRequest(MainHandler.getMainHandler(), subscriptionCallback, new MiscRequest(HeaderRegistry.pingHeader));
        request.setPending(true);
    }
}
