/*
 * Runs a login-password unblock flow across three child assistants, each bound to its own view
 * group, and shows one group at a time. Each child reports that it is done with message 1. This
 * class then copies that child's public fields into its own, shows a progress dialog and sends the
 * next request; that request's callback fills the next child and swaps which group is visible. The
 * order is: security check, account lookup that must match the entered ID, then account info that
 * fills the two-channel screen, then certification that opens the additional-certification screen.
 * A branch on the security type then ends in the reset request. Message 4948 clears every child
 * and returns to the first screen; other codes go to all three children.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.unblockloginpassword;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.device.DeviceInfo;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertResult;
import co.kr.braterex.youfirsttab.presentation.currentPrice.AskPriceFluctuation;
import co.kr.braterex.youfirsttab.presentation.currentPrice.AskPriceItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.quickaction.QuickActionItem;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AbsAssistant;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.certification.AstAdditionalCertification;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.certification.AstProcessTwoChannel;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.request.SecurityApi;
import co.kr.braterex.youfirsttab.protocol.api.request2.AccountInfoRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.AccountVerifyRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.CertAuthRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.PersonalInfoRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.StockCodeRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.TransferRequest;
import co.kr.braterex.youfirsttab.protocol.checker.CertCheckRequest;
import co.kr.braterex.youfirsttab.protocol.checker.CertificationRequest;
import co.kr.braterex.youfirsttab.protocol.checker.CertificationRequestListener;
import co.kr.braterex.youfirsttab.protocol.checker.SecurityCallback;
import co.kr.braterex.youfirsttab.protocol.personalinformation.PersonalInfo;
import co.kr.braterex.youfirsttab.protocol.personalinformation.PersonalInfoResult;

import co.kr.braterex.youfirsttab.util2.Tracker;

import com.teltara.solution.ymobilemonitor.library.YmmCollectorSDK;

import fcl.dialog.ActiveProgressDialog;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import wings.codec.ByteChunk;
import wings.net.socket.NetConstants;
import wings.ui.inquiry.InquiryTitleResolver;

/**
 * Registers itself as the callback of all three children, so every completion and keypad result
 * from them goes through onMessage here.
 */
public class AstGroupUnblockLoginPassword extends AbsAssistant {

    /**
     * Tag that getLogTag hands to Tracker.recordScreen in requestAccountInfo.
     */
    private final static String logTag = "";

    /**
     * Only one of these groups is set VISIBLE at a time; the constructor, message 4948 and the
     * request callbacks switch between them.
     */
    private ViewGroup unblockContainer, twoChannelContainer, additionalCertContainer;
    private String secondaryAccount, branchCode;
    private String twoChannelAccount;
    private String accountAlias;
    private String customerName;
    /**
     * Copied from the children when each one reports message 1, and read by the later requests.
     * loginId and sessionId both take the session id returned by the security check.
     */
    public String userIdentifier;
    public String loginId;
    public String loginPassword;
    public String accountPasswordInput;
    public String accountNumber;
    public String certificationKey;
    public String certificationNumber;
    public String certificationPhone;
    public String certificationCode;
    public String sessionId;
    public String expectedResponseCode;
    public String expectedLoginPassword;
    /**
     * Set only in startSecurityCheck's callback. It picks the final branch for the
     * additional-certification step and is handed to that child.
     */
    private CertCheckRequest.SecurityType securityType;
    private String serverToken;
    private String deviceCertificate;
    /**
     * Reused through the whole flow: message 4949 resumes it, and requestAdditionalCertification
     * reads its password.
     */
    private CertCheckRequest securityChecker = new CertCheckRequest();
    private CertificationRequest accountChecker = new CertificationRequest();
    private AstUnblockLoginPassword unblockAssistant;
    private AstProcessTwoChannel twoChannelAssistant;
    private AstAdditionalCertification additionalCertAssistant;

    public AstGroupUnblockLoginPassword(Context context, View view) {
        super(context, view);
        unblockContainer = view.findViewById(R.id.unblock_login_password_viewgroup);
        twoChannelContainer = view.findViewById(R.id.process_two_channel_viewgroup);
        additionalCertContainer = view.findViewById(R.id.additional_certification_viewgroup);

        // Each child gets this object as its callback, so its message 1 arrives here with the
        // child as sender.
        unblockAssistant = new AstUnblockLoginPassword(context, unblockContainer);
        unblockAssistant.setCallback(this);
        twoChannelAssistant = new AstProcessTwoChannel(context, twoChannelContainer);
        twoChannelAssistant.setCallback(this);
        additionalCertAssistant = new AstAdditionalCertification(context, additionalCertContainer);
        additionalCertAssistant.setCallback(this);

        // The flow starts on the input screen, with the later two steps hidden.
        unblockContainer.setVisibility(View.VISIBLE);
        twoChannelContainer.setVisibility(View.GONE);
        additionalCertContainer.setVisibility(View.GONE);
    }

    @Override
    public void onMessage(MessageCallback sender, int message, Object payload) {
        switch (message) {
            // Message 2 is passed up to this object's own callback. AstUnblockLoginPassword sends
            // it after opening FindIDActivity.
            case 2:
                if (getCallback() != null) {
                    getCallback().onMessage(this, message, payload);
                }
                break;
            case 1:
                // The sender's identity tells which step has just finished. Each branch first
                // copies that child's fields, because the next request reads them from this
                // object.
                if (sender == unblockAssistant) {
                    userIdentifier = unblockAssistant.userId;
                    accountNumber = unblockAssistant.accountNumber;
                    accountPasswordInput = unblockAssistant.accountPassword;
                    loginPassword = unblockAssistant.loginPassword;
                    // The progress dialog stays up until a later success callback calls
                    // ActiveProgressDialog.dismissAll.
                    new ActiveProgressDialog(null, AskPriceItem.decode(""), 0, 100, null, null).show();
                    startSecurityCheck();
                } else if (sender == twoChannelAssistant) {
                    twoChannelAccount = twoChannelAssistant.selectedPhoneNumber;
                    new ActiveProgressDialog(null, ByteChunk.decode(""), 0, 100, null, null).show();
                    requestCertification();
                } else if (sender == additionalCertAssistant) {
                    certificationKey = additionalCertAssistant.otpPassword;
                    certificationNumber = additionalCertAssistant.securityNumber1;
                    certificationPhone = additionalCertAssistant.securityNumber2;
                    certificationCode = additionalCertAssistant.securityCardPassword;
                    expectedResponseCode = additionalCertAssistant.userName;
                    expectedLoginPassword = additionalCertAssistant.userPhoneNumber;
                    new ActiveProgressDialog(null, AskPriceItem.decode(""), 0, 100, null, null).show();

                    // securityType comes from the earlier security-check result. SECURITY_NUMBER
                    // and OTP each send their own request, and every other type goes through
                    // device info and personal-info matching; all three can end in
                    // requestUnblockReset.
                    switch (securityType) {
                        case SECURITY_NUMBER:
                            requestAdditionalCertification();
                            break;
                        case OTP:
                            submitFinalCertification();
                            break;
                        default:
                            collectDeviceInfo();
                            break;
                    }
                }
                break;
            // Resets the whole flow: each child clears its own state, and the view returns to the
            // first screen. requestUnblockReset sends this code to itself.
            case 4948:
                unblockAssistant.onMessage(this, message, payload);
                twoChannelAssistant.onMessage(this, message, payload);
                additionalCertAssistant.onMessage(this, message, payload);

                unblockContainer.setVisibility(View.VISIBLE);
                twoChannelContainer.setVisibility(View.GONE);
                additionalCertContainer.setVisibility(View.GONE);
                break;
            // Lets the pending security check continue.
            case 4949:
                securityChecker.proceedCertification();
                break;
            // Any other code, such as the keypad results 71 to 74 that AstUnblockLoginPassword
            // handles, goes to all three children.
            default:
                unblockAssistant.onMessage(this, message, payload);
                twoChannelAssistant.onMessage(this, message, payload);
                additionalCertAssistant.onMessage(this, message, payload);
                break;
        }
    }

    /**
     * 인증 관련 정보를 확인하는 부분입니다
     **/
    private void startSecurityCheck() {
        // The entered account number and account password are the check's credentials.
        // requiresConfirm is set before send so the request goes out with it.
        securityChecker.userId = accountNumber;
        securityChecker.password = accountPasswordInput;
        securityChecker.requiresConfirm = true;
        // The callback stores what the server returned: it overwrites accountNumber with
        // request.userId and keeps the session id, security type and both keys for later steps.
        securityChecker.callback = new SecurityCallback() {
            @Override
            public void onResult(CertCheckRequest request) {
                accountNumber = request.userId;
                AstGroupUnblockLoginPassword.this.loginId = request.sessionId;
                sessionId = request.sessionId;
                securityType = request.securityType;
                serverToken = request.sessionKey;
                deviceCertificate = request.checkKey;

                // 확인 후에는 계좌번호를 검증한다.
                verifyAccountInfo();
            }
        };
        // The result comes back later through the callback, which then chains to
        // verifyAccountInfo.
        securityChecker.send();
    }

    /**
     * Looks up the account and proceeds only if either ID field in the response equals the ID the
     * user typed. On a mismatch it dismisses the progress dialog and shows an alert, and the flow
     * stays on the first screen.
     */
    private void verifyAccountInfo() {
        StockCodeRequest checkRequest;
        checkRequest = new StockCodeRequest(accountNumber, new ListValidator() {
            @Override
            public boolean isAllowed(ArrayList<?> response, String rawData) {
                // The response values are trimmed but userIdentifier is not. For example, a
                // response of "abc  " matches an entered "abc", but an entered "abc " never
                // matches.
                String accountNo = response.get(PersonalInfo.Response.USER_ID.ordinal()).toString().trim();
                String accNo1 = response.get(PersonalInfo.Response.ALT_USER_ID.ordinal()).toString().trim();

                if (accountNo.equals(userIdentifier) || accNo1.equals(userIdentifier)) {
                    proceedAfterVerify();
                } else {
                    // The progress dialog is closed before the alert so the alert is not hidden
                    // behind it.
                    ActiveProgressDialog.dismissAll();
                    AlertDialog.Builder b = new AlertDialog.Builder(getContext()).setTitle(R.string.company_name);
                    b.setMessage(CertResult.decode(""));
                    b.setPositiveButton(AccountDetail.decode(""), null)
                            .show();
                    return true;
                }
                return true;
            }
        });
        checkRequest.execute();
    }

    static String getLogTag() {
        return logTag;
    }

    /**
     * Builds a SecurityApi request from loginId and the device MAC address, with a success
     * callback that reads a sequence number from item 0. That callback passes the number with
     * accountNumber to verifyLoginPassword. Collector data from YmmCollectorSDK is attached as the
     * request content before it is sent.
     */
    private void collectDeviceInfo() {
        SecurityApi apiDevice;
        apiDevice = new SecurityApi(loginId, null, DeviceInfo.getInstance().getMacAddress2(), (response, rawData) -> {
            String seqNum = ((String) response.get(0)).trim();
            verifyLoginPassword(accountNumber, seqNum);
            return true;
        }, rawData -> false);

        YmmCollectorSDK sdk = new YmmCollectorSDK();
        sdk.setContext(KBApplication.context);

        // The SDK gets an encryption key only when no user is logged in.
        if (!LoginManager.getInstance().isLoggedIn()) {
            sdk.setEncKeyString(AskPriceItem.decode(""));
        }

        sdk.setLicenseKey(getContext().getString(R.string.fds_license));
        Map<String, String> hashCollectorData;
        hashCollectorData = sdk.getCollectorData();
        String retCode;
        String collectorData;
        // collectorData is non-null only when the SDK returned a map and its return code equals
        // the expected value; every other case sends null content.
        if (hashCollectorData != null) {
            retCode = hashCollectorData.get(ByteChunk.decode(""));
            if (AskPriceItem.decode("").equals(retCode)) {
                collectorData = hashCollectorData.get(ByteChunk.decode(""));
            } else if ("".equals(retCode)) {
                collectorData = null;
            } else if ("".equals(retCode)) {
                collectorData = null;
            } else {
                collectorData = null;
            }
        } else {
            collectorData = null;
        }
        // content must be set before execute, since the request is sent on that call.
        apiDevice.content = collectorData;
        apiDevice.execute();
    }

    /**
     * 휴대번호를 반영하는 부분입니다
     **/
    private void requestCertification() {
        // Sends the account number, the account password and the phone number chosen on the
        // two-channel screen, with type 1.
        accountChecker.serverId = accountNumber;
        accountChecker.clientId = accountPasswordInput;
        accountChecker.rawPhone = twoChannelAccount;
        accountChecker.type = 1;
        accountChecker.listener = new CertificationRequestListener() {
            @Override
            public void onRequestFinished(CertificationRequest request) {
                // Before the additional-certification screen is shown, the child gets the security
                // type and the two keys from the security check as its labels, and message 1622.
                additionalCertAssistant.securityType = securityType;
                additionalCertAssistant.securityNumber1Label = serverToken;
                additionalCertAssistant.securityNumber2Label = deviceCertificate;
                additionalCertAssistant.isPasswordSkipped = true;
                additionalCertAssistant.onMessage(AstGroupUnblockLoginPassword.this,
                        1622
                        , null);
                ActiveProgressDialog.dismissAll();
                twoChannelContainer.setVisibility(View.GONE);
                additionalCertContainer.setVisibility(View.VISIBLE);
            }
        };
        // retry() is the call that sends this request here; its listener then switches to the
        // additional-certification screen.
        accountChecker.retry();
    }

    /**
     * 로그인비밀번호 초기화를 요청합니다
     */
    private void requestUnblockReset() {
        // Sends the account number, account password, user ID and new login password. When the
        // response arrives it sends 4948 to itself, which clears all inputs and shows the first
        // screen again.
        new AccountVerifyRequest(accountNumber, accountPasswordInput, userIdentifier, loginPassword, new ListValidator() {
            @Override
            public boolean isAllowed(ArrayList<?> response, String rawData) {
                response.get(PersonalInfoResult.Response.RESULT_CODE.ordinal()).equals(InquiryTitleResolver.resolve(""));
                onMessage(AstGroupUnblockLoginPassword.this, 4948, null);
                return false;
            }
        }).execute();
    }

    /**
     * 검증이 완료 후 사용자 개인정보를 가져옵니다.
     **/
    private void proceedAfterVerify() {
        // Runs once the entered ID has matched the account lookup; it moves on to the account-info
        // request.
        requestAccountInfo();
    }

    /**
     * 생년월일을 반영하는 부분입니다
     **/
    private void verifyLoginPassword(String userName, String userNumber) {
        // Two checks must pass before the reset is requested. Item 0 of the response must equal
        // expectedResponseCode (copied from the child's userName). Then expectedLoginPassword
        // (copied from userPhoneNumber) must equal one of three strings built from the remaining
        // fields. Either mismatch shows a message and stops the flow there.
        new PersonalInfoRequest(userName, userNumber, (response, rawData) -> {
            String cert = ((String) response.get(0)).trim();

            if (cert.equals(expectedResponseCode) == false) {
                showMessage(ByteChunk.decode(""));
            } else {
                String name = ((String) response.get(1)).trim();
                String rrn = ((String) response.get(2)).trim();
                String birthday = ((String) response.get(3)).trim();
                String gender = ((String) response.get(4)).trim();
                String nationality = ((String) response.get(5)).trim();
                String issuedAt = ((String) response.get(6)).trim();
                String govName = ((String) response.get(8)).trim();
                String govId = ((String) response.get(9)).trim();
                String joinedAt = ((String) response.get(10)).trim();

                // Each candidate is formatted with Locale.KOREA from three response fields: items
                // 1 to 3, items 4 to 6, and items 8 to 10.
                String rrnFull = String.format(Locale.KOREA, ByteChunk.decode("")
                        , name, rrn, birthday);
                String accountNumberFull = String.format(Locale.KOREA, AskPriceItem.decode("")
                        , gender, nationality, issuedAt);
                String identificationNumberFull = String.format(Locale.KOREA, ByteChunk.decode("")
                        , govName, govId, joinedAt);

                // Matching any one of the three candidates is enough to go on to the reset
                // request.
                if (expectedLoginPassword.equals(rrnFull) == false
                        && expectedLoginPassword.equals(accountNumberFull) == false
                        && expectedLoginPassword.equals(identificationNumberFull) == false) {
                    showMessage(AskPriceItem.decode(""));
                } else {
                    requestUnblockReset();
                }
            }

            return true;
        }, rawData -> false).execute();
    }

    /**
     * 최종적으로 사용자의 개인정보를 가져오는 부분입니다
     **/
    private void requestAccountInfo() {
        // Reads four values from the response: item 3 is accountAlias, item 0 customerName, item 1
        // secondaryAccount and item 2 branchCode. It logs each one and fills the two-channel child
        // before showing that screen.
        new AccountInfoRequest(accountNumber, accountPasswordInput, this.loginId, new ListValidator() {
            @Override
            public boolean isAllowed(ArrayList<?> response, String rawData) {
                accountAlias = response.get(3).toString();
                customerName = response.get(0).toString();
                secondaryAccount = response.get(1).toString();
                branchCode = response.get(2).toString();

                Tracker.recordScreen(getLogTag(), QuickActionItem.decode("") + accountAlias);
                Tracker.recordScreen(getLogTag(), AskPriceFluctuation.decode("") + customerName);
                Tracker.recordScreen(getLogTag(), QuickActionItem.decode("") + secondaryAccount);
                Tracker.recordScreen(getLogTag(), AskPriceFluctuation.decode("") + branchCode);

                // accountAlias goes to the mobile number, customerName to the home number and
                // secondaryAccount to the company number; branchCode is only logged. Message 1622
                // is sent after these fields are set.
                twoChannelAssistant.mobilePhoneNumber = accountAlias;
                twoChannelAssistant.homePhoneNumber = customerName;
                twoChannelAssistant.companyPhoneNumber = secondaryAccount;
                twoChannelAssistant.onMessage(AstGroupUnblockLoginPassword.this,
                        1622
                        , null);
                // This closes the progress dialog that was opened when the first screen reported
                // message 1.
                ActiveProgressDialog.dismissAll();
                unblockContainer.setVisibility(View.GONE);
                twoChannelContainer.setVisibility(View.VISIBLE);
                return true;
            }
        }).execute();
    }

    /**
     * 추가적인 인증이 필요한 상황에 반영하는 부분입니다
     **/
    private void requestAdditionalCertification() {
        // Used when securityType is SECURITY_NUMBER. It sends the session id, the security
        // checker's password, both keys from the check and the two security numbers entered on the
        // last screen. The reset is requested only when item 1 of the response equals the
        // NetConstants value.
        new CertAuthRequest(this.loginId, securityChecker.password, serverToken
                , certificationNumber, deviceCertificate, certificationPhone
                , new ListValidator() {
            @Override
            public boolean isAllowed(ArrayList<?> response, String rawData) {
                if (((String) response.get(1)).equals(NetConstants.getValue(""))) {
                    requestUnblockReset();
                    return true;
                } else {
                    return false;
                }
            }
        }).execute();
    }

    /**
     * Used when securityType is OTP. It sends the session id, the account number and the entered
     * OTP, and every accepted response goes on to the reset request.
     */
    private void submitFinalCertification() {
        TransferRequest request = new TransferRequest(this.loginId, accountNumber, certificationKey, new ListValidator() {
            @Override
            public boolean isAllowed(ArrayList<?> response, String rawData) {
                requestUnblockReset();
                return true;
            }
        });
        request.execute();
    }
}
