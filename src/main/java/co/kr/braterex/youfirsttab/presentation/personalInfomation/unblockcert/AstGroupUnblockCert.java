/*
 * Runs the two-step screen that unblocks or re-registers a security medium, showing either the
 * pre-check step or the additional-certification step and never both. Submitting the first step
 * stores its inputs, runs a CertCheckRequest, then confirms the looked-up name or ID matches the
 * entered owner before the second step is shown. Submitting the second step sends a verification
 * request chosen by securityType: OTP, security number, or device-data collection followed by a
 * personal-info comparison. Each branch ends in submitCertSign, whose response sends message 4948
 * to reset both steps back to the first screen. Message codes from the child steps and the host
 * are routed through onMessage.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.unblockcert;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.device.DeviceInfo;
import co.kr.braterex.youfirsttab.module.settings.PacketDispatcher;
import co.kr.braterex.youfirsttab.presentation.currentPrice.AskPriceItem;
import co.kr.braterex.youfirsttab.presentation.currentPrice.DimensionConverter;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListFourteenTextItem;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AbsAssistant;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.certification.AstAdditionalCertification;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.request.SecurityApi;
import co.kr.braterex.youfirsttab.protocol.api.request2.CertAuthRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.CertSignRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.PersonalInfoRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.StockCodeRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.TransferRequest;
import co.kr.braterex.youfirsttab.protocol.checker.CertCheckRequest;
import co.kr.braterex.youfirsttab.protocol.checker.SecurityCallback;
import co.kr.braterex.youfirsttab.protocol.personalinformation.PersonalInfo;

import com.teltara.solution.ymobilemonitor.library.YmmCollectorSDK;

import fcl.dialog.ActiveProgressDialog;

import wings.codec.StreamUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * 해제 및 재설정 그룹 컴포넌트
 */
public class AstGroupUnblockCert extends AbsAssistant {

    /**
     * One checker instance is reused for every attempt; its password and session fields are read
     * again later by requestCertAuth and message 4949.
     */
    private CertCheckRequest checker = new CertCheckRequest();
    private String ownerName;

    /**
     * These three and the owner name below come from the pre-check step, but userId is replaced by
     * the value the checker reports back.
     */
    private String phoneNumber, userId, requestToken;
    private String accountNo;

    /**
     * Filled from the additional-certification step on submit; resultCode and registrationNumber
     * are later compared against server data in verifyCertInfo.
     */
    public String certificateSerial, certName, certSignature, resultCode, registrationNumber;
    private String authCode, birthDate;
    /**
     * Set only in the startCertCheck callback, and it chooses which verification branch runs after
     * the second step is submitted.
     */
    private CertCheckRequest.SecurityType securityType;

    /**
     * Both child steps report to this object through setCallback, so their messages come back into
     * onMessage here.
     */
    private AstCheckBeforeUnblockCert checkBeforeStep;
    private AstAdditionalCertification additionalCertStep;
    private ViewGroup checkBeforeContainer, additionalCertContainer;

    /**
     * 생성자
     *
     * @param context   컨텍스트
     * @param container 공인인증서 추가컴포넌트가 위치할 컨테이너
     */
    public AstGroupUnblockCert(Context context, View container) {
        super(context, container);

        checkBeforeContainer = container.findViewById(R.id.unblock_cert_child_check_before_unblock_cert);
        additionalCertContainer = container.findViewById(R.id.unblock_cert_child_additional_certification);

        checkBeforeStep = new AstCheckBeforeUnblockCert(context, checkBeforeContainer);
        checkBeforeStep.setCallback(this);

        additionalCertStep = new AstAdditionalCertification(context, additionalCertContainer);
        additionalCertStep.setCallback(this);

        // Starts on the pre-check step; requestCertStatus swaps the two containers once the owner
        // check passes.
        checkBeforeContainer.setVisibility(View.VISIBLE);
        additionalCertContainer.setVisibility(View.GONE);
    }

    /**
     * 고객 신상정보 확인하기
     */
    private void startCertCheck() {

        // checker.password keeps this token, which requestCertAuth later sends as its password
        // argument.
        checker.userId = this.userId;
        checker.password = this.requestToken;
        checker.requiresConfirm = true;

        checker.callback = new SecurityCallback() {
            @Override
            public void onResult(CertCheckRequest securityRequest) {

                // The check result supplies the session values: sessionId becomes accountNo, and
                // sessionKey and checkKey become the two security-number labels.
                AstGroupUnblockCert.this.userId = checker.userId;
                AstGroupUnblockCert.this.accountNo = checker.sessionId;
                AstGroupUnblockCert.this.securityType = securityRequest.securityType;
                AstGroupUnblockCert.this.authCode = securityRequest.sessionKey;
                AstGroupUnblockCert.this.birthDate = securityRequest.checkKey;

                // The owner-match check runs only after the check result has filled these fields,
                // since it reads authCode, birthDate and securityType.
                requestCertStatus();
            }
        };

        checker.send();
    }

    private static final String runSecurityCheck = "";

    //=============================================================================================
    //
    //  MessageCallback 인터페이스 구현
    //
    //=============================================================================================

    @Override
    public void onMessage(MessageCallback callback, int message, Object obj) {

        // Message 1 means a child step was submitted; the callback argument tells which step, so
        // the same code serves both steps.
        if (message == 1) {

            if (callback == checkBeforeStep) {

                this.ownerName = checkBeforeStep.userId;
                this.phoneNumber = checkBeforeStep.loginPassword;
                this.userId = checkBeforeStep.accountNumber;
                this.requestToken = checkBeforeStep.accountPassword;

                // This progress dialog stays open across the asynchronous requests;
                // requestCertStatus closes it with dismissAll.
                new ActiveProgressDialog(null, DimensionConverter.decode(""), 0, 100, null, null).show();

                startCertCheck();

            } else if (callback == additionalCertStep) {

                this.certificateSerial = additionalCertStep.otpPassword;
                this.certName = additionalCertStep.securityNumber1;
                this.certSignature = additionalCertStep.securityNumber2;
                this.resultCode = additionalCertStep.userName;
                this.registrationNumber = additionalCertStep.userPhoneNumber;

                new ActiveProgressDialog(null, AskPriceItem.decode(""), 0, 100, null, null).show();

                // securityType is assigned in the startCertCheck callback that leads to this step
                // being shown, so the switch runs after it is set. For example, OTP goes to
                // requestCertVerify, SECURITY_NUMBER to requestCertAuth, and any other type to the
                // device-data path.
                switch (this.securityType) {
                    case OTP:
                        requestCertVerify();
                        break;
                    case SECURITY_NUMBER:
                        requestCertAuth();
                        break;
                    default:
                        requestDeviceCheck();
                        break;
                }
            }
        } else if (message == 2) {

            // Message 2 is passed up to the host; UnblockCertActivity finishes when it receives
            // it.
            if (getCallback() != null) {
                getCallback().onMessage(this, message, obj);
            }

        } else if (message == 4948) {

            // 4948 resets everything: both steps get the message, and the pre-check container is
            // shown again.
            checkBeforeStep.onMessage(this, message, obj);
            additionalCertStep.onMessage(this, message, obj);

            checkBeforeContainer.setVisibility(View.VISIBLE);
            additionalCertContainer.setVisibility(View.GONE);

        } else if (message == 4949) {
            // 4949 lets the shared checker carry on with certification; the activity sends it
            // after a result with request code 304.
            checker.proceedCertification();
        } else {
            // Any other code, such as the request codes forwarded from input events, goes to both
            // steps, and each step decides whether it applies.
            checkBeforeStep.onMessage(this, message, obj);
            additionalCertStep.onMessage(this, message, obj);
        }
    }

    //=============================================================================================
    //
    //  이하 조건별 요청처리
    //
    //    requestCertVerify         입력값 전송 후 submitCertSign 호출
    //    requestDeviceCheck        기기정보 수집 후 verifyCertInfo 호출
    //    requestCertAuth           응답코드 확인 후 submitCertSign 호출
    //    requestCertStatus         명의 일치 확인 후 추가인증 화면 표시
    //
    //=============================================================================================

    private void requestCertVerify() {

        // Sends the OTP value with the account and user from the check; any response leads to
        // submitCertSign.
        TransferRequest request = new TransferRequest(this.accountNo, this.userId, this.certificateSerial,
                new ListValidator() {
                    @SuppressWarnings("SpellCheckingInspection")
                    @Override
                    public boolean isAllowed(ArrayList<?> results, String message) {
                        submitCertSign();
                        return true;
                    }
                });

        request.execute();
    }

    private void requestCertAuth() {

        CertAuthRequest request = new CertAuthRequest(this.accountNo, checker.password,
                this.authCode,
                this.certName,
                this.birthDate,
                this.certSignature,
                new ListValidator() {

                    @Override
                    public boolean isAllowed(ArrayList<?> results, String message) {

                        // The second result column holds the response code, and only a match with
                        // the expected code moves on to signing.
                        String code = (String) results.get(1);

                        if (code.equals(PacketDispatcher.decode(""))) {
                            submitCertSign();
                            return true;
                        } else {
                            return false;
                        }
                    }
                });

        request.execute();
    }

    private void requestCertStatus() {
        // Looks up the user by userId and compares the result to ownerName, the first value
        // entered on the pre-check step.
        StockCodeRequest certStatusRequest = new StockCodeRequest(userId, new ListValidator() {
            @Override
            public boolean isAllowed(ArrayList<?> results, String message) {
                // Both columns are located by enum ordinal, so the response layout has to follow
                // PersonalInfo.Response order.
                String userName = results.get(PersonalInfo.Response.USER_NAME.ordinal()).toString().trim();
                String userId = results.get(PersonalInfo.Response.USER_ID.ordinal()).toString().trim();

                // A match on either the name or the ID is enough to pass.
                if (userName.equals(ownerName) || userId.equals(ownerName)) {
                    additionalCertStep.securityType = securityType;
                    additionalCertStep.securityNumber1Label = authCode;
                    additionalCertStep.securityNumber2Label = birthDate;
                    additionalCertStep.isPasswordSkipped = true;
                    // The labels and flags are set before this 1622 message, so the step can build
                    // its inputs from them.
                    additionalCertStep.onMessage(AstGroupUnblockCert.this, 1622, null);
                    ActiveProgressDialog.dismissAll();
                    checkBeforeContainer.setVisibility(View.GONE);
                    additionalCertContainer.setVisibility(View.VISIBLE);
                } else {
                    // On a mismatch the dialog closes and an alert is shown, leaving the pre-check
                    // step on screen.
                    ActiveProgressDialog.dismissAll();
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.company_name)
                            .setMessage(ListFourteenTextItem.decodeText(""))
                            .setPositiveButton(StreamUtil.unscramble(""), null)
                            .show();
                }

                return true;
            }
        });

        certStatusRequest.execute();
    }

    private void requestDeviceCheck() {

        // The success handler reads the first result column and passes it to verifyCertInfo as the
        // registration value, together with userId.
        SecurityApi api = new SecurityApi(this.accountNo, null, DeviceInfo.getInstance().getMacAddress2(), (results, message) -> {
            String userPhoneNumber = (String) results.get(0);
            userPhoneNumber = userPhoneNumber.trim();
            verifyCertInfo(userId, userPhoneNumber);
            return true;
        }, result -> false);

        YmmCollectorSDK ymmCollectorSDK = new YmmCollectorSDK();
        ymmCollectorSDK.setContext(KBApplication.context);
        // The encryption key string is set only when there is no valid login session.
        if(!LoginManager.getInstance().isSessionValid())
            ymmCollectorSDK.setEncKeyString(DimensionConverter.decode(""));
        ymmCollectorSDK.setLicenseKey(getContext().getString(R.string.fds_license));
        Map<String, String> deviceInfo = ymmCollectorSDK.getCollectorData();

        // It stays null unless the collector returns data with the expected status, and in that
        // case the request is sent without device content.
        String data = null;

        if (deviceInfo != null) {
            String resultCode = deviceInfo.get(AskPriceItem.decode(""));
            if(DimensionConverter.decode("").equals(resultCode)) {
                data = deviceInfo.get(AskPriceItem.decode(""));
            } else if (!"".equals(resultCode)) {
                "".equals(resultCode);
            }
        }

        api.content = data;
        api.execute();
    }

    private void verifyCertInfo(String marketTraderId, String userRegistrationNumber) {

        // Field 0 is compared with resultCode, which was entered on the second step; the other
        // fields build three candidate values.
        PersonalInfoRequest request = new PersonalInfoRequest(marketTraderId, userRegistrationNumber, (results, message) -> {
            String userPhoneNumber = (String) results.get(0);
            userPhoneNumber = userPhoneNumber.trim();
            if (userPhoneNumber.equals(resultCode)) {
                String organizationNumber = (String) results.get(1);
                organizationNumber = organizationNumber.trim();
                String userPhoneNumber1 = (String) results.get(2);
                userPhoneNumber1 = userPhoneNumber1.trim();
                String residentRegistrationNumber = (String) results.get(3);
                residentRegistrationNumber = residentRegistrationNumber.trim();
                String organizationNumber1 = (String) results.get(4);
                organizationNumber1 = organizationNumber1.trim();
                String residentRegistrationNumber1 = (String) results.get(5);
                residentRegistrationNumber1 = residentRegistrationNumber1.trim();
                String organizationNumber2 = (String) results.get(6);
                organizationNumber2 = organizationNumber2.trim();
                String residentRegistrationNumber2 = (String) results.get(8);
                residentRegistrationNumber2 = residentRegistrationNumber2.trim();
                String userPhoneNumber2 = (String) results.get(9);
                userPhoneNumber2 = userPhoneNumber2.trim();
                String welfareNumber = (String) results.get(10);
                welfareNumber = welfareNumber.trim();

                // Fields 1 to 3, 4 to 6 and 8 to 10 each fill one three-part format, and field 7
                // is not read.
                String passportNumber = String.format(Locale.KOREA, AskPriceItem.decode(""), organizationNumber, userPhoneNumber1, residentRegistrationNumber);
                String crnNumber = String.format(Locale.KOREA, DimensionConverter.decode(""), organizationNumber1, residentRegistrationNumber1, organizationNumber2);
                String phoneNumber = String.format(Locale.KOREA, AskPriceItem.decode(""), residentRegistrationNumber2, userPhoneNumber2, welfareNumber);

                // A match with any one of the three formatted values is enough to continue to
                // signing.
                if (registrationNumber.equals(passportNumber) || registrationNumber.equals(crnNumber) || registrationNumber.equals(phoneNumber)) {
                    submitCertSign();
                } else {
                    showMessage(DimensionConverter.decode(""));
                }
            } else {
                showMessage(AskPriceItem.decode(""));
            }
            return true;
        }, result -> false);

        request.execute();
    }

    private void submitCertSign() {
        // Signs with the stored userId, token, account and phone values; its response resets the
        // screen through message 4948.
        CertSignRequest certSignRequest = new CertSignRequest('2', userId, requestToken, accountNo, phoneNumber, new ListValidator() {
            @Override
            public boolean isAllowed(ArrayList<?> results, String message) {

                onMessage(AstGroupUnblockCert.this, 4948, null);

                return false;
            }
        });

        certSignRequest.execute();
    }
}
