/*
 * Runs the login flow and keeps the session values that screens read. startLogin (automatic) and
 * requestLogin (manual) set the login state and stored credentials, connect the network session if
 * needed, and then call proceedLogin, which chooses the certificate, fingerprint or token request
 * from loginState. Handler objects that receive this instance take the server answers;
 * handleLoginResponse reads the response fields, stops blocked, duplicate or flagged logins with a
 * dialog after clearSession, and otherwise stores session values and moves on to certificate
 * signing or a simple-login request. requestCustomerInfo, continueLogin and handleResultCode
 * finish the chain and report to the LoginResultListener. Login data is shared through the
 * AuthTokenStore and UserSession singletons, so clearing here also clears what other code reads
 * there.
 */
package co.kr.braterex.youfirsttab.module.Login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.TextUtils;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.util2.Tracker;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountItem;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.manager.AccountInfo.LoginIDType;
import co.kr.braterex.youfirsttab.manager.UserSession;
import co.kr.braterex.youfirsttab.manager.securestore.AuthTokenStore;
import co.kr.braterex.youfirsttab.manager.device.DeviceInfo;
import co.kr.braterex.youfirsttab.manager.fingerprint.FingerprintManager;
import co.kr.braterex.youfirsttab.manager.config.TimerManager;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.net.NetworkSession;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.module.net.ResultCallback;
import co.kr.braterex.youfirsttab.module.net.SecureChannel;
import co.kr.braterex.youfirsttab.module.settings.SubscriptionManager;
import co.kr.braterex.youfirsttab.module.certification.AccountRecord;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationData;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationManager;
import co.kr.braterex.youfirsttab.presentation.login.DuplicatedCertificationActivity;
import co.kr.braterex.youfirsttab.presentation.login.LoginIDDuplicateActivity;
import co.kr.braterex.youfirsttab.presentation.login.LoginIDDuplicateSameUserActivity;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;
import co.kr.braterex.youfirsttab.presentation.trade.stock.TradeCallPriceCell;
import co.kr.braterex.youfirsttab.protocol.api.request.AccountRequestApi;
import co.kr.braterex.youfirsttab.protocol.api.request.SecurityApi;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.login.AccountListRequest;
import co.kr.braterex.youfirsttab.protocol.login.DeviceInfoRequest;
import co.kr.braterex.youfirsttab.protocol.login.EncryptedLoginRequest;
import co.kr.braterex.youfirsttab.protocol.login.LoginRequest;
import co.kr.braterex.youfirsttab.protocol.login.LoginRequest2;
import co.kr.braterex.youfirsttab.protocol.login.LoginResponseKeys;
import co.kr.braterex.youfirsttab.protocol.login.LogoutRequest;
import co.kr.braterex.youfirsttab.protocol.login.ResponseField;
import co.kr.braterex.youfirsttab.protocol.request.ProfileRequest;
import co.kr.braterex.youfirsttab.protocol.proxy.AccountInfoHandler;

import com.selvetra.ks.KSException;
import com.teltara.solution.ymobilemonitor.library.YmmCollectorSDK;

import app.core.ToastHelper;
import wings.codec.HexCodec;
import fcl.dialog.ActiveProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * [기능]
 * 로그인 모듈 관리 클래스
 *
 */
public class LoginManager {

    /**
     * Longest keep-login choice in getAccounts, in milliseconds: 10,000,000 ms, labelled 10000000
     * / 60000 = 166 minutes by integer division.
     */
    private static final int LIMIT_VALUE = 10000000;

    /**
     * Set once by initialize; used for the device-ID preferences and for string resources in
     * requestCustomerInfo.
     */
    private Context context;

    /**
     * Filled by proceedLogin from getDeviceId and read later by logout and the simple-login
     * submit; initialize sets it to an empty string and clearSession to null.
     */
    String deviceId;

    /**
     * Assigned only in startLogin when the state is FINGERPRINT, so logout,
     * requestFingerprintLogin and authenticateWithFingerprint rely on a fingerprint startLogin
     * having run first.
     */
    private FingerprintManager fingerprintManager;

    /**
     * Signed login packet written by encryptParams and sent by sendEncrypted; clearSession drops
     * it, and a signing failure leaves the previous value in place.
     */
    byte[] encryptedData;

    /**
     * Listener passed to startLogin; handleResultCode and encryptParams report the outcome to it
     * through onLoginResult.
     */
    LoginResultListener callback;

    /**
     * Created on the main thread by the runnable that showProgressDialog posts, so it is only set
     * once that runnable has run.
     */
    private ActiveProgressDialog progressDialog;

    /**
     * Certificate chosen by the caller of startLogin; proceedLogin and handleLoginResponse read
     * its subject DN in the CERTIFICATE and FINGERPRINT states.
     */
    private CertificationData certificationData;

    private boolean autoLogin = false;
    private boolean certificateChecked = false;
    /**
     * Chooses which welcome toast handleResultCode shows; continueLogin sets it to false after the
     * birth date is formatted and handleResultCode restores true after each success.
     */
    private boolean useDefaultMessage = true;
    /**
     * Taken from index 9 of the customer-info answer in requestCustomerInfo and passed to the
     * listener on a successful login.
     */
    private boolean needsUpgrade;
    /**
     * Set from the consult flag in handleLoginResponse; other code reads and changes it through
     * the public getter and setter.
     */
    private boolean pendingCertification;
    /**
     * Set by setQuickLogin and overwritten from the quick flag of the login answer; selects the
     * quick branch in continueLogin and handleResultCode.
     */
    private boolean isQuickLogin = false;

    /**
     * Raw value from the login answer; continueLogin rewrites it with separators inserted and
     * handleResultCode puts it into the welcome toast.
     */
    private String birthDate = null;
    /**
     * True only for requestLogin and false for startLogin; handleResultCode shows the welcome
     * toast only when it is false, then sets it back to false.
     */
    private boolean isManualLogin = false;
    /**
     * Drives the branching in proceedLogin, buildLoginParams, handleLoginResponse, logout and
     * authenticate; NONE after initialize and clearSession.
     */
    LoginState loginState;

    /**
     * Set from the certPath argument of handleLoginResponse and sent as the login ID by
     * submitLogin on the simple-login path.
     */
    String loginId;

    /* 네트워크 연결 후 호출되는 콜백 */
    private ResultCallback loginCallback = new LoginStateCallback(this);

    /* 로그인 요청 후 서버로부터 callback을 처리하기 위한 콜백 */
    private NetRequestTask certCallback = new LoginDataResponseHandler(this);

    /**
     * Handler objects built with this instance; package-private, so code in this package can hand
     * them to requests.
     */
    NetRequestTask recertCallback = new VerifyResponseHandler(this);

    NetRequestTask errorCallback = new LoginResponseHandler(this);

    /**
     * All field resets happen in initialize; the application keeps the instance that getInstance
     * returns.
     */
    public LoginManager(Context context) {
        initialize(context);
    }

    /**
     * Function: static LoginManager getInstance
     *
     * @return LoginManager instance
     * @brief LoginManager 클래스 인스턴스를 반환한다.
     */
    public static LoginManager getInstance() {
        // Returns the instance the application object holds rather than building one, so every
        // caller shares the same login state.
        return KBApplication.getApplication().getLoginManager();
    }

    /**
     * Function: LoginState getLoginState
     *
     * @return LoginState - login state
     * @brief 현재 로그인 상태 정보를 반환한다.
     */
    public LoginState getLoginState() {
        return loginState;
    }

    /**
     * Resets the store values to empty strings, including the subject DN, whereas clearSession
     * sets them to null and leaves the subject DN as it is.
     */
    private void initialize(Context context) {
        this.context = context;
        AuthTokenStore.getInstance().setAccessToken("");
        AuthTokenStore.getInstance().setLoginId("");
        AuthTokenStore.getInstance().setDeviceId("");
        AuthTokenStore.getInstance().setSubjectDn("");
        this.certificationData = null;
        this.autoLogin = false;
        this.certificateChecked = false;
        this.useDefaultMessage = true;
        this.birthDate = "";
        this.isManualLogin = false;
        this.isQuickLogin = false;
        this.callback = null;
        this.loginState = LoginState.NONE;
        this.loginId = "";
        this.deviceId = "";
        this.needsUpgrade = false;
        this.pendingCertification = false;
    }


    /**
     * Function: getStoredToken
     *
     * @return String 저장된 token 값
     * @brief 저장된 token값을 반환한다.
     */
    public String getStoredToken() {
        // The token lives in the shared AuthTokenStore, not in this object, so the null written by
        // clearSession is what this returns after a failed or ended login.
        return AuthTokenStore.getInstance().getAccessToken();
    }
    /**
     * Function: setStoredToken()
     *
     * @param token
     * @brief token값을 보관하는 함수
     */
    public void setStoredToken(String token) {
        AuthTokenStore.getInstance().setAccessToken(token);
    }
    /**
     * Function: setQuickLogin
     *
     * @param quickLogin 간편로그인 여부
     * @brief 간편로그인 여부를 설정한다.
     */
    public void setQuickLogin(boolean quickLogin) {
        // handleLoginResponse overwrites this value from the server's quick flag, so a value set
        // here only lasts until a login answer arrives.
        isQuickLogin = quickLogin;
    }

    /**
     * Function: getLoginId
     * @return String
     * @brief 로그인 ID를 반환하는 함수
     */
    private String getLoginId() {
        return loginId;
    }
    /**
     * Function: setLoginId
     * @param loginId loginID 로그인 ID
     * @brief 로그인 ID를 설정하는 함수
     *
     */
    private void setLoginId(String loginId) {
        this.loginId = loginId;
    }
    /**
     * Function: boolean isFingerprintState
     * @return boolean - fingerprint state
     * @brief FingerPrint 상태 정보를 반환한다.
     **/
    public boolean isFingerprintState() {
        return loginState == LoginState.FINGERPRINT;
    }



    /**
     * Function: showProgressDialog
     * @return void
     * @brief 로그인 진행 다이얼로그를 show한다.
     */
    private void showProgressDialog() {
        // show ProgressDialog
        try {
            // The dialog is built on the main thread; the handler runs the runnable later, so
            // progressDialog may still be unset when this method returns.
            MainHandler.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    progressDialog = new ActiveProgressDialog(null, TradeCallPriceCell.xorString(""),
                            0, 100, null, null);
                    progressDialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Subscriptions are switched off at once, before the posted dialog appears, and
        // hideProgressDialog turns them back on.
        SubscriptionManager.getInstance().setEnabled(false);
    }
    /**
     * Function:  hideProgressDialog
     * @return void
     * @brief 로그인 진행 다이얼로그를 hide한다.
     */
    final void hideProgressDialog() {
        try {
            // Any exception from dismiss, a null dialog included, is printed and ignored so
            // subscriptions are still re-enabled below.
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        SubscriptionManager.getInstance().setEnabled(true);
    }

    /**
     * Function: clearSession
     * @return void
     * @brief 로그인여부 상태를 clear한다.
     */
    final void clearSession() {
        // Store values become null here, not empty strings as in initialize; the store's subject
        // DN is not touched.
        AuthTokenStore.getInstance().setAccessToken(null);
        AuthTokenStore.getInstance().setLoginId(null);
        AuthTokenStore.getInstance().setDeviceId(null);
        this.encryptedData = null;
        this.certificationData = null;
        this.deviceId = null;
        this.isQuickLogin = false;
        this.certificateChecked = false;
        this.useDefaultMessage = true;
        this.isManualLogin = false;
        this.birthDate = null;
        this.pendingCertification = false;
        // Application-level login data is reset together with this object's fields, so both
        // describe a logged-out session afterwards.
        KBApplication.getApplication().resetLoginData();
        setLoginState(LoginState.NONE);
        setLoginId("");
        this.needsUpgrade = false;
        this.loggedIn = false;
    }

    /**
     * Function: getOrCreateDeviceId
     * @return String   deviceId - 디바이스 ID
     * @brief deviceId를 반환 또는 생성하여 반환하는 함수
     */
    private String getOrCreateDeviceId() {
        // Reads the saved ID from private preferences (mode 0); the ID is created only once and
        // reused after that.
        SharedPreferences sp = context.getSharedPreferences(AccountRecord.decode(""), 0);
        String deviceId = sp.getString(TradeCallPriceCell.xorString(""), "");

        // An empty or missing value makes a new ID: a random UUID with the AccountRecord.decode
        // string removed, cut to its first 10 characters to fit the 10-wide device field of
        // buildLoginParams, then saved.
        if (TextUtils.isEmpty(deviceId)) {
            // create new deviceId
            deviceId = UUID.randomUUID().toString().replace(AccountRecord.decode(""), "").substring(0, 10);
            saveDeviceId(deviceId);
        }
        return deviceId;
    }
    /**
     *  Function: saveDeviceId
     * @return void
     * @brief deviceId를 보관하는 함수
     */
    private void saveDeviceId(String deviceId) {
        // apply writes to disk in the background while the in-memory preferences see the new value
        // at once, so a read right after this call finds it.
        SharedPreferences sp = context.getSharedPreferences(TradeCallPriceCell.xorString(""), 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(AccountRecord.decode(""), deviceId);
        editor.apply();
    }
    /**
     * Function: String getDeviceId
     * @return String - deviceID
     * @brief 디바이스 고유 ID를 반환하는 함수
     */
    public String getDeviceId() {
        // The first call creates and saves an ID; later calls return the saved one.
        return getOrCreateDeviceId();
    }

    /**
     * Function: getAccountNumber
     * @return string
     * @brief 저장된 계좌번호를 반환하는 함수
     */
    public String getAccountNumber() {
        return AuthTokenStore.getInstance().getAccountNumber();
    }
    /**
     * Function: setPendingCertification
     * @param pendingCertification
     * @brief 인증서 처리 대기 여부를 저장하는 함수
     */
    public void setPendingCertification(boolean pendingCertification) {
        this.pendingCertification = pendingCertification;
    }
    /**
     * Function: isPendingCertification
     * @return boolean
     * @brief 인증서 처리 대기 여부를 조회하는 함수
     */
    public boolean isPendingCertification() {
        return pendingCertification;
    }

    /**
     * Function: saveLoginId
     * @param loginId 로그인 ID
     * @brief 로그인 ID 저장하는 함수
     */
    public void saveLoginId(String loginId) {
        AuthTokenStore.getInstance().setLoginId(loginId);
    }
    /**
     * Function: getCertKey
     * @return String
     * @brief 사용자 cert key 조회하는 함수
     */
    public String getCertKey() {
        return AuthTokenStore.getInstance().getCertKey();
    }
    /**
     * Function: setLoginState
     * @param loginState 로그인 상태
     * @brief 로그인 상태 설정하는 함수
     */
    public void setLoginState(LoginState loginState) {
        this.loginState = loginState;
    }

    /**
     * Function: startLogin
     * @param storedToken 토큰
     * @param loginId = 로그인 ID
     * @param deviceId = 디바이스 ID
     * @param loginType = 로그인 타입
     * @param data = 사용자 데이터
     * @param listener = 리스너
     * @brief 자동 로그인 하는 함수
     */
    public void startLogin(String storedToken, String loginId, String deviceId, LoginState loginType, CertificationData data, LoginResultListener listener) {
        // Records the screen before any state changes, so it happens even if the connection later
        // fails.
        Tracker.recordScreen(TradeCallPriceCell.xorString(""), AccountRecord.decode(""));

        // The automatic path, so handleResultCode will show the welcome toast; the token, login
        // ID, state, device ID and certificate are all stored before the connection is checked.
        this.isManualLogin = false;
        setStoredToken(storedToken);
        saveLoginId(loginId);
        this.setLoginState(loginType);
        AuthTokenStore.getInstance().setDeviceId(deviceId);
        this.certificationData = data;
        this.callback = listener;

        // Fingerprint login shows no progress dialog and instead resets the fingerprint manager,
        // which is assigned only here.
        if (loginType == LoginState.FINGERPRINT) {
            fingerprintManager = FingerprintManager.getInstance();
            fingerprintManager.reset();
        } else {
            showProgressDialog();
        }

        // When the session is down, a 30000 ms (30 second) timer task is scheduled and
        // loginCallback runs once the connection is made; otherwise the login goes ahead at once.
        if (!NetworkSession.getInstance().isConnected()) {
            TimerManager.scheduleTask(30000);
            NetworkSession.getInstance().connect(loginCallback);
        } else {
            proceedLogin();
        }
    }

    /**
     * Function: proceedLogin
     * @brief 로그인 상태에 따라 로그인 요청을 진행
     */
    final void proceedLogin() {
        // The device ID is read again on each attempt, creating and saving one if the preferences
        // have none.
        this.deviceId = this.getDeviceId();

        // CERTIFICATE goes straight to the certificate lookup with the chosen certificate's DN;
        // FINGERPRINT builds a packet with null tokens, so both token fields are filled with
        // spaces; any other state sends the stored token and subject DN with certCallback.
        if (loginState == LoginState.CERTIFICATE) {
            handleCertificationResult(this.certificationData.certificate.getSubjectDn());
        } else
        if (loginState == LoginState.FINGERPRINT) {
            PacketBuffer packet = buildLoginParams(null, null, deviceId);
            requestFingerprintLogin(certificationData, packet);
        } else {
            LoginRequest2.send(AuthTokenStore.getInstance().getAccessToken(), AuthTokenStore.getInstance().getSubjectDn(), deviceId, certCallback);
        }
    }

    /**
     * Function: requestLogin
     * @brief 로그인 요청
     * 서버에 연결되어 있으면 proceedLogin 함수를 호출하고, 아니면 연결 후 callback으로 진행
     */
    public void requestLogin() {
        // Manual path: it keeps the state and credentials already set, and marks the login as
        // manual so handleResultCode shows no welcome toast.
        if (loginState != LoginState.FINGERPRINT) {
            showProgressDialog();
        }
        this.isManualLogin = true;

        if (!NetworkSession.getInstance().isConnected()) {
            TimerManager.scheduleTask(30000);
            NetworkSession.getInstance().connect(loginCallback);
        } else {
            proceedLogin();
        }
    }

    /**
     * Function: logout
     * @param showMessage 로그아웃 메시지 표시 여부
     * @param sendApiRequest 서버 전송 여부
     * @brief 해당 계정, 로그인 상태를 logout
     */
    public void logout(boolean showMessage, boolean sendApiRequest) {
        // The logout request goes out before clearSession, while the stored token and
        // this.deviceId still hold their values.
        if (sendApiRequest) {
            LogoutRequest.send(AuthTokenStore.getInstance().getAccessToken(), this.deviceId);
        }

        if (loginState == LoginState.FINGERPRINT) {
            // Relies on fingerprintManager having been assigned by a fingerprint startLogin.
            fingerprintManager.reset();
        }

        // Accounts and session are cleared first, then trading defaults and the customer key are
        // reset before the event is posted.
        AccountManager.getInstance().reset();
        clearSession();
        // trading default value
        UserSession.getInstance().setEtnTradingOption(UserSession.ETNTradingOption.DEFAULT);
        UserSession.getInstance().setTradingAccount("");

        UserSession.getInstance().setCustomerKey("");
        EventBus2.getInstance().post(TradeCallPriceCell.xorString(""), (Object) null);

        // Only when a message is wanted is the account list also emptied and the logout toast
        // shown.
        if (showMessage) {
            AccountManager.getInstance().clearAccounts();
            ToastHelper.getInstance().showToast(AccountRecord.decode(""));
        }
    }

    /**
     * Function: showAlert
     * @brief 메시지를 알림창으로 표시하는 함수
     */
    final void showAlert(String message) {
        // Built on the current activity, so it needs a foreground activity when called.
        new AlertDialog.Builder(KBApplication.getApplication().getCurrentActivity())
                .setTitle(R.string.alert_dialog_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Function: sendDeviceInfo
     * @brief 서버에 디바이스 관련 정보 전송
     */
    final void sendDeviceInfo(String deviceId, String hms, String subjectDn, NetRequestTask callback) {
        // The third argument is the fixed flag '0'.
        DeviceInfoRequest.send(deviceId, hms, '0', subjectDn, callback);
    }
    /**
     * Function: handleLoginResponse
     * @param req = 요청 데이터
     * @param result = 요청 값
     * @param certPath = 로그인 ID
     * @brief 자동 로그인 요청 처리시 응답값을 처리하는 함수
     */
    void handleLoginResponse(NetRequest req, List<String> result, String certPath) {
        // Each field is read by the ordinal of LoginResponseKeys.Response, so the list must follow
        // that enum's order; every value is trimmed. The access token from the answer is stored
        // only in the certificate and fingerprint states.
        String accessToken = result.get(LoginResponseKeys.Response.ACCESS_TOKEN.ordinal()).trim();
        if (loginState == LoginState.CERTIFICATE || loginState == LoginState.FINGERPRINT) {
            AuthTokenStore.getInstance().setAccessToken(accessToken);
        }
        String refreshToken = result.get(LoginResponseKeys.Response.REFRESH_TOKEN.ordinal()).trim();
        String certDn = result.get(LoginResponseKeys.Response.CERT_DN.ordinal()).trim();
        String userName = result.get(LoginResponseKeys.Response.USER_NAME.ordinal()).trim();
        String loginTypeString = result.get(LoginResponseKeys.Response.LOGIN_TYPE.ordinal()).trim();
        String duplicateLogin = result.get(LoginResponseKeys.Response.DUPLICATE_LOGIN.ordinal()).trim();
        String khword1 = result.get(LoginResponseKeys.Response.KHWORD1.ordinal()).trim();

        String pwdErrorCountStr = result.get(LoginResponseKeys.Response.PWD_ERROR_COUNT.ordinal()).trim();
        // An empty count means zero; a non-numeric value throws NumberFormatException out of this
        // method.
        int pwdErrorCount = 0;
        if (!TextUtils.isEmpty(pwdErrorCountStr)) {
            pwdErrorCount = Integer.parseInt(pwdErrorCountStr);
        }
        String certErrorCountStr = result.get(LoginResponseKeys.Response.CERT_ERROR_COUNT.ordinal()).trim();
        int certErrorCount = 0;
        if (!TextUtils.isEmpty(certErrorCountStr)) {
            certErrorCount = Integer.parseInt(certErrorCountStr);
        }
        String accidentFlag = result.get(LoginResponseKeys.Response.ACCIDENT_FLAG.ordinal()).trim();
        String phoneNumber = result.get(LoginResponseKeys.Response.PHONE_NUMBER.ordinal()).trim();
        String nationalFlag = result.get(LoginResponseKeys.Response.NATIONAL_FLAG.ordinal()).trim();
        String longTermFlag = result.get(LoginResponseKeys.Response.LONG_TERM_FLAG.ordinal()).trim();
        String birthDateStr = result.get(LoginResponseKeys.Response.BIRTH_DATE.ordinal()).trim();

        String fakeFlag = result.get(LoginResponseKeys.Response.FAKE_FLAG.ordinal()).trim();
        String tempPassword = result.get(LoginResponseKeys.Response.TEMP_PASSWORD.ordinal()).trim();
        String quickFlag = result.get(LoginResponseKeys.Response.QUICK_FLAG.ordinal()).trim();

        String consultFlag = result.get(LoginResponseKeys.Response.CONSULT_FLAG.ordinal()).trim();

        String newCertDn;
        // Certificate and fingerprint logins take the DN from the chosen certificate; other states
        // take it from the answer. The state is read through getInstance, the application-held
        // instance.
        if (getInstance().loginState == LoginState.CERTIFICATE || getInstance().loginState == LoginState.FINGERPRINT) {
            newCertDn = certificationData.certificate.getSubjectDn();
        } else {
            newCertDn = result.get(LoginResponseKeys.Response.SUBJECT_DN.ordinal()).trim();
        }

        // Exactly five password errors ends the login with the unblock dialog; the rest of the
        // method sits in the else branch. For example, a count of 3 with ID_PASSWORD hands the
        // error to the request and returns, while the same count in SIMPLE carries on.
        if (pwdErrorCount == 5) {
            clearSession();
            hideProgressDialog();
            showUnblockPasswordDialog();
        } else {
            if (getInstance().loginState == LoginState.ID_PASSWORD && pwdErrorCount > 0) {
                clearSession();
                hideProgressDialog();
                req.handleErrorResponse((String[]) null);
                return;
            }

            // Certificate checks apply only to ID_PASSWORD and CERTIFICATE logins; five
            // certificate errors opens the certificate unblock dialog.
            if (loginState == LoginState.ID_PASSWORD || loginState == LoginState.CERTIFICATE) {
                if (certErrorCount != 0 && certErrorCount == 5) {
                    clearSession();
                    hideProgressDialog();
                    showUnblockCertificationDialog();
                    return;
                }

                // An accident flag on the certificate also stops the login.
                if (TradeCallPriceCell.xorString("").equals(accidentFlag) == true) {
                    clearSession();
                    hideProgressDialog();
                    showCertificationAccidentDialog();
                    return;
                }
            }

            // how to handle duplicated login...
            if (AccountRecord.decode("").equals(duplicateLogin) == true) {
                // The two duplicate-login values are checked in order and the first match wins;
                // both end the session before opening their screen.
                clearSession();
                hideProgressDialog();

                // LoginIDDuplicateSameUserActivity - 아이디 중복동의 화면
                Intent intent = new Intent(KBApplication.getApplication().getCurrentActivity(),
                        LoginIDDuplicateSameUserActivity.class);
                // The token was read into a local before clearSession nulled the store, so the
                // same-user screen still receives it.
                intent.putExtra(TradeCallPriceCell.xorString(""), accessToken);
                KBApplication.getApplication().getCurrentActivity().startActivity(intent);
                return;
            } else if (AccountRecord.decode("").equals(duplicateLogin) == true) {
                clearSession();
                hideProgressDialog();

                // LoginIDDuplicateActivity - 아이디 중복 화면
                Intent intent = new Intent(KBApplication.getApplication().getCurrentActivity(),
                        LoginIDDuplicateActivity.class);
                KBApplication.getApplication().getCurrentActivity().startActivity(intent);
                return;
            }

            // 초장기 미접속자
            if (TradeCallPriceCell.xorString("").equals(longTermFlag) == true) {
                // Each rejection below follows the same order: clear the session, hide the dialog,
                // then show the matching dialog and stop.
                clearSession();
                hideProgressDialog();
                showLongTermUnblockDialog();
                return;
            }

            // 허위라고 의심되는 접속
            if (AccountRecord.decode("").equals(fakeFlag) == true) {
                clearSession();
                hideProgressDialog();
                showFakeAccountDialog();
                return;
            }

            // 임시비밀번호 발급자
            if (TradeCallPriceCell.xorString("").equals(tempPassword) == true) {
                clearSession();
                hideProgressDialog();
                showTempPasswordDialog();
                return;
            }

            // keep this global value
            UserSession.getInstance().setCertDn(certDn);

            // Only answers that pass every check above reach here, so session values are stored
            // only for logins that go on.
            UserSession.getInstance().setRefreshToken(refreshToken);

            // The whole answer is kept so handleResultCode can later read the user name from it.
            UserSession.getInstance().setLoginResult(result);

            UserSession.getInstance().setSubjectDn(newCertDn);

            AccountManager.getInstance().setLoginType(LoginIDType.fromCode(loginTypeString));

            // The certPath argument becomes the login ID that submitLogin sends on the
            // simple-login path.
            setLoginId(certPath);

            // Quick flag, birth date and consult flag are stored now for continueLogin and
            // handleResultCode.
            this.isQuickLogin = AccountRecord.decode("").equals(quickFlag);
            this.birthDate = birthDateStr;
            this.pendingCertification = TradeCallPriceCell.xorString("").equals(consultFlag);

            // ID_PASSWORD continues with the certificate lookup for the DN from the answer; SIMPLE
            // sends the login and asks for customer info with the refresh token as first argument;
            // certificate and fingerprint states do nothing more here.
            if (this.getLoginState() == LoginState.ID_PASSWORD) {
                Tracker.recordScreen(AccountRecord.decode(""), TradeCallPriceCell.xorString("") + newCertDn);
                handleCertificationResult(newCertDn);
            } else if (this.getLoginState() == LoginState.SIMPLE) {
                String macAddress = DeviceInfo.getInstance().getMacAddress2();
                this.submitLogin(AuthTokenStore.getInstance().getAccessToken(), this.deviceId, this.loginId, macAddress, false, this.loginState);
                this.requestCustomerInfo(refreshToken, null, macAddress);
            }
        }
    }

    /**
     *   Function: requestLoginInfo
     * @param token = 토큰
     * @param subjectDn = 인증서 DN
     * @param retry = 다시 시도 유무
     * @brief 해당 사용자에 관한 정보를 가져오는 함수입니다.
     */
    private void requestLoginInfo(String token, String subjectDn, boolean retry) {

        // The retry flag goes both to the request and to the handler that will read the answer.
        ResponseField.request(token, subjectDn,retry,new LoginRequestHandler(this, retry));
    }

    /**
     *   Function: sendEncrypted
     * @param callback
     * @brief 암호처리 전문전송
     */
    void sendEncrypted(NetRequestTask callback) {
        // Sends whatever encryptParams last stored; after clearSession that is null.
        EncryptedLoginRequest.send(encryptedData, callback);
    }

    /** Asks for the account list of the user: the first page when nextPage is empty; the answer goes to callback. */
    void sendLoginRequest(String accessToken, String deviceId, String nextPage, NetRequestTask callback) {
        AccountListRequest.send(accessToken, deviceId, '0', nextPage, callback);
    }

    /**
     *   Function: handleCertificationResult
     * @param certDn
     * @brief 공인 인증서 처리하고 다시 로그인 하는 함수
     */
    private void handleCertificationResult(String certDn) {
        // VALID stores the DN, signs a packet built from the stored token and DN (the DN goes into
        // the 64-wide field) and asks for login info with retry true. NEEDS_CONFIRM does the same
        // only after OK on a non-cancelable alert. REJECTED clears the session and asks again with
        // retry false. Any other status shows the message with ConfirmClickListener.
        CertificationManager.getInstance().findCertificate(certDn,AuthTokenStore.getInstance().getCertKey(),(status, data, aliasPath, message)->{
                switch (status){
                    case VALID:{

                        AuthTokenStore.getInstance().setSubjectDn(certDn);
                        encryptParams(data,buildLoginParams(
                                AuthTokenStore.getInstance().getAccessToken(),
                                AuthTokenStore.getInstance().getSubjectDn(),
                                deviceId));
                        requestLoginInfo(AuthTokenStore.getInstance().getAccessToken(),certDn, true);
                        break;
                    }

                    case NEEDS_CONFIRM: {
                        // 안내 후 확인하면 로그인 계속 진행
                        MainHandler.getMainHandler().post(() -> {
                            hideProgressDialog();
                            new AlertDialog.Builder(KBApplication.getApplication().getCurrentActivity())
                                    .setTitle(R.string.alert_dialog_title)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                        AuthTokenStore.getInstance().setSubjectDn(certDn);
                                        encryptParams(data,buildLoginParams(AuthTokenStore.getInstance().getAccessToken(), AuthTokenStore.getInstance().getSubjectDn(), deviceId));
                                        requestLoginInfo(AuthTokenStore.getInstance().getAccessToken(), certDn, true);
                                    })
                                    .setCancelable(false)
                                    .show();
                        });
                        break;
                    }
                    case REJECTED:{
                        MainHandler.getMainHandler().post(() -> {
                            hideProgressDialog();
                            new AlertDialog.Builder(KBApplication.getApplication().getCurrentActivity())
                                    .setTitle(R.string.alert_dialog_title)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                        // The token is captured before clearSession, which sets
                                        // the stored token to null, so the follow-up request still
                                        // carries it.
                                        String token = AuthTokenStore.getInstance().getAccessToken();
                                        clearSession();
                                        requestLoginInfo(token, certDn, false);
                                        // Marks in the shared session that this login is a
                                        // certificate retry.
                                        UserSession.getInstance().setCertificateRetry(true);
                                    })
                                    .setCancelable(false)
                                    .show();
                        });
                        break;
                    }
                    default:{
                        MainHandler.getMainHandler().post(() -> {
                            hideProgressDialog();
                            new AlertDialog.Builder(KBApplication.getApplication().getCurrentActivity())
                                    .setTitle(R.string.alert_dialog_title)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, new ConfirmClickListener(this))
                                    .setCancelable(false)
                                    .show();
                        });
                        break;
                    }
                }
        });
    }

    /**
     * Function: requestCustomerInfo
     * @param certPath
     * @param yubikeyKey
     * @param macAddress
     * @brief customer 정보를 MAC Address와 함께 요청하여 불러옴
     */
    void requestCustomerInfo(String certPath, String yubikeyKey, String macAddress) {
        // The answer is read by position: 0 pin code, 1 customer number, 2 customer ID, 12
        // customer key, 3 customer flag, 8 deposit-shortage flag and 9 upgrade flag. A shortage
        // shows a two-button dialog; otherwise index 9 either opens
        // DuplicatedCertificationActivity with request code 304 or continueLogin runs.
        SecurityApi api = new SecurityApi(certPath, yubikeyKey, macAddress, (result, error) -> {
            NetRequest.setPinCode((String) result.get(0));
            UserSession.getInstance().setCustomerId((String) result.get(2));
            UserSession.getInstance().setCustomerNumber((String) result.get(1));
            UserSession.getInstance().setCustomerKey((String) result.get(12));

            // The customer flag is only ever set to true here, never back to false.
            if (((String) result.get(3)).equals(AccountRecord.decode(""))) {
                UserSession.getInstance().setCustomerFlag(true);
            }

            this.needsUpgrade = TradeCallPriceCell.xorString("").equals(result.get(9));

            if (AccountRecord.decode("").equals(result.get(8))) {
                // 보증금 부족
                new AlertDialog.Builder(KBApplication.getApplication().getCurrentActivity())
                        .setTitle(context.getString(R.string.company_name))
                        .setMessage(Html.fromHtml(context.getString(R.string.login_guarantee_lack_message)))
                        .setPositiveButton(android.R.string.ok, new ResetAndRetryClickListener(this))
                        .setNegativeButton(android.R.string.cancel, new RetryClickListener(this))
                        .setCancelable(false)
                        .show();
            }  else if(TradeCallPriceCell.xorString("").equals(result.get(9))) {
                Activity activity = KBApplication.getApplication().getCurrentActivity();
                Intent intent = new Intent(activity, DuplicatedCertificationActivity.class);
                intent.putExtra(AccountRecord.decode(""), UserSession.getInstance().getCustomerKey());
                activity.startActivityForResult(intent, 304);

            } else {
                continueLogin();
            }

            // Both callbacks return true to mark the answer as handled.
            return true;
        }, (error) -> {
            // On error the progress dialog is hidden and an alert shown; the listener is not
            // called on this path.
            hideProgressDialog();

            new AlertDialog.Builder(KBApplication.getApplication().getCurrentActivity())
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage(R.string.login_get_customer_number_error)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return true;
        });

        // The device-data collector runs synchronously here, after the request object was built
        // but before execute, so its result can be attached as content. Guest mode skips the
        // encryption key.
        YmmCollectorSDK ymmCollectorSDK = new YmmCollectorSDK();
        ymmCollectorSDK.setContext(KBApplication.appContext);
        if (!UserSession.getInstance().isGuestMode()) {
            ymmCollectorSDK.setEncKeyString(AccountRecord.decode(""));
        }

        String license = context.getString(R.string.fds_license);
        ymmCollectorSDK.setLicenseKey(license);

        Map<String, String>returnCodeStringMap = ymmCollectorSDK.getCollectorData();
        String fdsEnc = null;
        // Only one error code copies the encrypted data into fdsEnc; a null map or any other code
        // leaves the content null.
        if (returnCodeStringMap != null){
            String errorCode = returnCodeStringMap.get(TradeCallPriceCell.xorString(""));
            if (AccountRecord.decode("").equals(errorCode)){
                String encData = returnCodeStringMap.get(TradeCallPriceCell.xorString(""));
                fdsEnc = encData;
            }else if ("".equals(errorCode)){

            }else if ("".equals(errorCode)){

            }
        }

        api.content = fdsEnc;
        api.execute();
    }

    /**
     * Function: buildLoginParams
     * @param accessToken
     * @param refreshToken
     * @param deviceId
     * @return PacketBuffer
     * @brief PacketBuffer 초기화
     */
    private PacketBuffer buildLoginParams(String accessToken, String refreshToken, String deviceId) {
        // Fixed-width packet: three 1-wide fields, the 10-wide device ID, a 12-wide token, a
        // 64-wide second value and a 100-wide tail, 189 wide in all.
        PacketBuffer packet = new PacketBuffer();
        packet.putString(AccountRecord.decode(""), 1);
        packet.putString(TradeCallPriceCell.xorString(""), 1);
        packet.putString(AccountRecord.decode(""), 1);
        packet.putString(deviceId, 10);
        // Certificate and fingerprint logins send 12 spaces instead of a token.
        if (loginState == LoginState.CERTIFICATE || loginState == LoginState.FINGERPRINT) {
            packet.putFill((byte)' ', 12);
        } else {
            packet.putString(accessToken, 12);
        }
        // A null second value becomes 64 spaces, which is how the fingerprint path in proceedLogin
        // sends both fields blank.
        if (refreshToken == null) {
            packet.putFill((byte)' ', 64);
        } else {
            packet.putString(refreshToken, 64);
        }
        packet.putString("", 100);

        return packet;
    }

    /**
     * Function: encryptParams
     * @param data
     * @param packet
     * @brief 암호처리
     */
    private void encryptParams(CertificationData data, PacketBuffer packet) {
        try {
            // Signs the packet with the stored cert key; on KSException the dialog is hidden and
            // the listener told of failure, and encryptedData keeps its previous value.
            encryptedData = CertificationManager.getInstance().sign(data, packet, AuthTokenStore.getInstance().getCertKey());
        } catch (KSException e) {
            hideProgressDialog();
            callback.onLoginResult(false, AccountRecord.decode(""), false);
        }
    }

    /**
     * Function: decryptString
     * @param str 암호화된 문자열
     * @brief 문자열 XOR 복호화
     */
    public static String decryptString(String str) {
        // Walks from the last character backwards, XOR-ing it with 0x4f and the one before it with
        // 0x47, then skipping two. For a length of 3, index 2 uses 0x4f, index 1 uses 0x47 and
        // index 0 uses 0x4f, after which next is -1 and the loop ends; an empty string gives an
        // empty result.
        int strLen = str.length();
        char[] chars = new char[strLen];
        int i = strLen - 1;
        while (i >= 0) {
            chars[i] = (char)(str.charAt(i) ^ 0x4f);
            int next = i - 1;
            if (next < 0)
                break;
            i = next - 1;
            chars[next] = (char)(str.charAt(next) ^ 0x47);
        }

        return new String(chars);
    }

    /**
     * Function: continueLogin
     * @brief 로그인 계속 처리
     */
    final void continueLogin() {
        // The trading-option request goes first; quick login then clears the birth date and loads
        // account info at once.
        requestTradingOption();

        if (isQuickLogin == true) {
            birthDate = "";
            AccountInfoHandler.requestAccountInfo();
        } else {
            try {

                // The value is cut into pieces of 4, 2, 2, 2, 2 and 2 characters with separators
                // between, so it needs at least 14 characters; a shorter one throws and is caught
                // below.
                birthDate = birthDate.substring(0, 4) + TradeCallPriceCell.xorString("") + birthDate.substring(4, 6) + AccountRecord.decode("")
                        + birthDate.substring(6, 8) + TradeCallPriceCell.xorString("") + birthDate.substring(8,10) + AccountRecord.decode("")
                        +birthDate.substring(10, 12)+TradeCallPriceCell.xorString("")+birthDate.substring(12, 14)+ AccountRecord.decode("");
                // The longer welcome message with the birth date is chosen only when formatting
                // succeeded.
                useDefaultMessage = false;
                AccountInfoHandler.requestAccountInfo();

            } catch (Exception e) {
                // On a formatting failure the dialog is hidden and a toast shown, and account info
                // is not requested.
                hideProgressDialog();
                ToastHelper.getInstance().showToast(TradeCallPriceCell.xorString(""));
                e.printStackTrace();
            }
        }
    }

    /**
     * Function: requestTradingOption
     * @brief 선택된 계좌 정보로 서버에 요청 전송
     */
    private void requestTradingOption() {
        // Nothing is sent when the filtered account list is empty.
        if (AccountManager.getInstance().isFilteredEmpty() == true) {
            return;
        }

        AccountDetail account = AccountManager.getInstance().getFilteredAccount();
        NetRequest req = new NetRequest(TradeCallPriceCell.xorString(""), true, AccountRecord.decode(""));
        // The PIN is sent when present, otherwise the account number, in an 11-wide field followed
        // by 100 spaces.
        String originId = TextUtils.isEmpty(account.getPin()) ? account.getAccountNumber() : account.getPin();
        req.writeStringField(originId, 11);
        req.writeFill((byte)' ', 100);
        req.setSilent(true);
        req.sendRequest(MainHandler.getMainHandler(), new TradingOptionResponseHandler(this),
                new ProfileRequest(HeaderRegistry.pingHeader));
        // Marked pending after sending, with silent set before, so the request shows no progress
        // of its own.
        req.setPending(true);
    }

    /**
     * Function: verifyCertification
     * @param packet
     * @param callback
     * @brief 인증서 로드 및 인증 처리
     */
    private void verifyCertification(PacketBuffer packet, FingerprintCallback callback) {
        // Looks the certificate up by the stored account number rather than a DN; VALID and
        // NEEDS_CONFIRM both sign at once without asking the user.
        CertificationManager.getInstance().findCertificate(AuthTokenStore.getInstance().getAccountNumber(),
                AuthTokenStore.getInstance().getCertKey(),
                (status, data, aliasPath, message) -> {
                    switch (status){
                        case VALID:
                        case NEEDS_CONFIRM:{
                            try{
                                byte[] signature = CertificationManager.getInstance().sign(data, packet, AuthTokenStore.getInstance().getCertKey());
                                callback.onResult(true, signature, null);
                            }catch (KSException e){
                                // A signing failure reports false with a fixed message; other
                                // statuses pass the lookup's own message.
                                callback.onResult(false, null, TradeCallPriceCell.xorString(""));
                            }
                            return;
                        }
                        default:{
                            callback.onResult(false, null, message);
                        }
                    }
                });
    }

    /**
     * Function:requestFingerprintLogin
     * @param data
     * @param packet
     * @brief 지문 요청
     */
    private void requestFingerprintLogin(CertificationData data, PacketBuffer packet) {
        // prepare runs before authenticate; FingerprintCallback2 receives the result together with
        // the certificate.
        fingerprintManager.prepare();
        fingerprintManager.authenticate(data, packet.getBytes(), new FingerprintCallback2(this, data));
    }

    /**
     * Function:handleLoginContinue
     * @param proceed 로그인 계속 진행 여부
     * @brief 진행 여부에 따라 로그인을 계속하거나 로그인 상태를 초기화
     */
    public void handleLoginContinue(boolean proceed) {
        // true continues with continueLogin; false hides the dialog, resets the state and session,
        // clears the customer key and posts an event.
        if (proceed) {
            continueLogin();
            return;
        }
        hideProgressDialog();
        setLoginState(LoginState.NONE);
        clearSession();
        UserSession.getInstance().setCustomerKey("");
        EventBus2.getInstance().post(AccountRecord.decode(""), (Object) null);
    }

    /**
     * Function:authenticate
     * @param packet
     * @param callback
     * @brief 인증
     */
    public void authenticate(PacketBuffer packet, FingerprintCallback callback) {
        // Fingerprint logins sign through the fingerprint manager; all other states sign through
        // the certificate lookup in verifyCertification.
        if (loginState == LoginState.FINGERPRINT) {
            authenticateWithFingerprint(packet, callback);
        } else {
            verifyCertification(packet, callback);
        }
    }

    /**
     * Function:submitLogin
     * @param accessToken
     * @param deviceId
     * @param loginId
     * @param macAddress
     * @param customerLogin
     * @param loginType
     * @brief 로그인 요청
     */
    void submitLogin(String accessToken,
                             String deviceId,
                             String loginId,
                             String macAddress,
                             boolean customerLogin,
                             LoginState loginType) {
        // The state is sent as its enum ordinal, so the order of LoginState values is part of the
        // request format.
        LoginRequest.sendLogin(accessToken, deviceId, loginId, macAddress, customerLogin, loginType.ordinal());
        }

    /**
     * Function:authenticateWithFingerprint
     * @param packet
     * @param callback
     * @brief 지문 및 인증서
     */
    private void authenticateWithFingerprint(PacketBuffer packet, FingerprintCallback callback) {
        // Uses the certificationData field from startLogin, not a parameter;
        // FingerprintCallbackAdapter passes the result on to callback.
        fingerprintManager.authenticate(certificationData, packet.getBytes(),
                new FingerprintCallbackAdapter(this, callback));
    }

    /**
     * Function:reserved
     */
    private void reserved() {
    }

    /**
     * Function:handleResultCode
     * @param resultCode
     * @brief 결과 코드 처리
     */
    public void handleResultCode(int resultCode) {
        // Result code 0 is success: loggedIn is set, the dialog hidden and the listener told, with
        // a message for quick login and null otherwise.
        if (resultCode == 0) {
            loggedIn = true;
            hideProgressDialog();
            if (isQuickLogin) { // 간편로그인 성공
                if (callback != null) {
                    callback.onLoginResult(true, TradeCallPriceCell.xorString(""), needsUpgrade);
                }
            } else {
                if (callback != null) {
                    callback.onLoginResult(true, null, needsUpgrade);
                }

                // The welcome toast appears only for automatic logins; it falls back to a plain
                // message when no login answer was stored.
                if (!isManualLogin) {
                    if (UserSession.getInstance().getLoginResult() != null) {
                        String name = ((String) UserSession.getInstance().getLoginResult().get(LoginResponseKeys.Response.USER_NAME.ordinal())).trim();
                        if (useDefaultMessage) {
                            ToastHelper.getInstance().showToast(String.format(AccountRecord.decode(""), name));
                        } else {
                            // With useDefaultMessage false, the second format takes the name and
                            // the birth date that continueLogin formatted.
                            ToastHelper.getInstance().showToast(String.format(TradeCallPriceCell.xorString(""), name, birthDate));
                        }
                    } else {
                        ToastHelper.getInstance().showToast(AccountRecord.decode(""));
                    }
                    this.isManualLogin = false;
                }
            }
            // 기본값 복귀
            useDefaultMessage = true;
            EventBus2.getInstance().post(TradeCallPriceCell.xorString(""), (Object) null);
            // The current token is copied into UserSession so code reading it there sees the new
            // session.
            UserSession.getInstance().accessToken = AuthTokenStore.getInstance().getAccessToken();
        } else {
            hideProgressDialog();
            // Any non-zero code hides the dialog and reports failure with a fixed message.
            callback.onLoginResult(false, AccountRecord.decode(""), false);
        }
    }

    /**
     * Function:requestTokenCheck
     * @brief 토큰 인증
     */
    final void requestTokenCheck() {
        // Fire-and-forget request: its answer is ignored and the callback only returns true.
        new AccountRequestApi(TradeCallPriceCell.xorString(""), AccountRecord.decode(""),
                TradeCallPriceCell.xorString(""), UserSession.getInstance().getCustomerKey(),(result, error) -> {
            // not-use
            return true;
        }).execute();
    }
    /**
     * Function:showUnblockCertificationDialog
     * @brief showUnblockCertificationDialog 요청하기
     */
    final void showUnblockCertificationDialog() {
        // Non-cancelable, so the user must press a button; OK goes to UnblockCertClickListener and
        // cancel just closes.
        new AlertDialog.Builder(KBApplication.getApplication().getCurrentActivity())
                .setTitle(R.string.alert_dialog_title)
                .setMessage(R.string.login_module_unblock_certification)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new UnblockCertClickListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
    /**
     * Function:showUnblockPasswordDialog
     * @brief showUnblockPasswordDialog 요청하기
     */
    private void showUnblockPasswordDialog() {
        // Shown when the password error count reaches five; the positive button goes to the
        // unblock flow.
        new AlertDialog.Builder(KBApplication.getApplication().getCurrentActivity())
                .setTitle(R.string.alert_dialog_title)
                .setMessage(R.string.login_module_unblock_login_password)
                .setCancelable(false)
                .setPositiveButton(R.string.login_module_go_to_unblock, new UnblockLoginPasswordRetryClickListener(this))
                .setNegativeButton(android.R.string.cancel, new NegativeClickListener(this))
                .show();
    }
    /**
     * Function: showLongTermUnblockDialog
     * @brief showLongTermUnblockDialog 요청하기
     */
    private void showLongTermUnblockDialog() {
        // Shown for the long-term inactive flag; the negative button carries the OK label and runs
        // DismissClickListener.
        new AlertDialog.Builder(KBApplication.getApplication().getCurrentActivity())
                .setTitle(R.string.alert_dialog_title)
                .setMessage(R.string.login_module_unblock_long_term)
                .setCancelable(false)
                .setPositiveButton(R.string.login_module_go_to_unblock, new UnblockLongTermClickListener(this))
                .setNegativeButton(android.R.string.ok, new DismissClickListener(this))
                .show();
    }
    /**
     * Function:showTempPasswordDialog
     * @brief showTempPasswordDialog 요청하기
     */
    private void showTempPasswordDialog() {
        // Shown for the temporary-password flag; the positive button leads to the password change
        // flow.
        new AlertDialog.Builder(KBApplication.getApplication().getCurrentActivity())
                .setTitle(R.string.alert_dialog_title)
                .setMessage(R.string.login_module_change_temporary_password)
                .setCancelable(false)
                .setPositiveButton(R.string.login_module_go_to_unblock, new UnblockLoginPasswordClickListener(this))
                .setNegativeButton(android.R.string.cancel, new IgnoreClickListener(this))
                .show();
    }
    /**
     * Function:showMainCertificationDialog
     * @brief showMainCertificationDialog 요청하기
     */
    private void showMainCertificationDialog() {
        new AlertDialog.Builder(KBApplication.getApplication().getCurrentActivity())
                .setTitle(R.string.alert_dialog_title)
                .setMessage(R.string.login_module_register_main_certification)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DismissClickListener2(this))
                .show();
    }
    /**
     * Function:showCertificationAccidentDialog
     * @brief showCertificationAccidentDialog 요청하기
     */
    private void showCertificationAccidentDialog() {
        // Shown for the certificate accident flag; the only button runs SkipClickListener.
        new AlertDialog.Builder(KBApplication.getApplication().getCurrentActivity())
                .setTitle(R.string.alert_dialog_title)
                .setMessage(R.string.login_module_block_certification_accident)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new SkipClickListener(this))
                .show();
    }
    /**
     * Function:showFakeAccountDialog
     * @brief showFakeAccountDialog 요청하기
     */
    private void showFakeAccountDialog() {
        // Shown for the fake-account flag; the only button runs CancelClickListener.
        new AlertDialog.Builder(KBApplication.getApplication().getCurrentActivity())
                .setTitle(R.string.alert_dialog_title)
                .setMessage(R.string.login_module_block_fake_account)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new CancelClickListener(this))
                .show();
    }

    /**
     * Set by handleResultCode on success and cleared by clearSession; together with sessionExpired
     * it decides canReconnect and isSessionValid.
     */
    private boolean loggedIn;
    private boolean reconnecting;
    private boolean sessionExpired;
    private boolean upToDate;
    /**
     * Wall-clock time in milliseconds of the last updateLastActivity call.
     */
    private long lastActivity;
    private String phoneNumber;

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * These three checks all return the same application debug flag.
     */
    public boolean isDebugMode() {
        return KBApplication.debugMode;
    }

    public boolean isLoggingEnabled() {
        return KBApplication.debugMode;
    }

    public boolean isTrackingEnabled() {
        return KBApplication.debugMode;
    }

    public boolean isReconnecting() {
        return reconnecting;
    }

    public void setReconnecting(boolean reconnecting) {
        this.reconnecting = reconnecting;
    }

    /** The app talks to the one trading server. */
    public boolean isMainServerMode() {
        return true;
    }

    public boolean canReconnect() {
        // Same rule as isSessionValid: logged in and not marked expired.
        return loggedIn && !sessionExpired;
    }

    public void setSessionExpired(boolean sessionExpired) {
        this.sessionExpired = sessionExpired;
    }

    public void setUpToDate(boolean upToDate) {
        this.upToDate = upToDate;
    }

    public void updateLastActivity() {
        this.lastActivity = System.currentTimeMillis();
    }

    public String nextSequence() {
        // Takes the next request sequence number from NetRequest and returns it as a decimal
        // string.
        return String.valueOf(NetRequest.nextSequence());
    }

    public String getSessionKey() {
        return KBApplication.getInstance().getSessionKey();
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** The ID the user typed at login (the security-centre and personal-information requests carry it). */
    public String getUserId() {
        return AuthTokenStore.getInstance().getLoginId();
    }

    public String getLoginToken() {
        return getStoredToken();
    }

    // ---- values the screens keep here ----
    public enum PropensityStatus { CHECKED, NOT_ALLOWED, NOT_REGISTERED }

    public String appCode = "";
    /**
     * Field initializers run in textual order before the constructor body, so version is read when
     * the object is created and appVersion copies it.
     */
    public String version = String.valueOf(appVersionCode());
    public String appVersion = version;
    public String tradeMode = "";
    public String userId = "";
    public boolean updateRequired;
    public boolean noticeChecked;
    public boolean keepScreenOn;
    private boolean passwordSaved;
    private boolean pushEnabled;
    private boolean certified;
    private boolean accountLoaded;
    private String savedAccount;
    private String credential;
    /**
     * Starts as CHECKED; both getters below return this one value.
     */
    private PropensityStatus propensityStatus = PropensityStatus.CHECKED;
    private int indexTab;
    private String indexCode = "";
    private int businessTab;
    private String businessCode = "";
    /**
     * The getters return these live lists, so changes made by callers stay here.
     */
    private List<TabObject> currentPriceTabOrder = new ArrayList<>();
    private List<TabObject> elwTabOrder = new ArrayList<>();
    private final List<AccountItem> accounts = new ArrayList<>();

    private int appVersionCode() {
        try {
            // Needs the application context to be set before this object is built; any failure
            // gives version code 0.
            return KBApplication.appContext.getPackageManager().getPackageInfo(KBApplication.appContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The keep-login choices: index is the time in ms after which a session in the background is reset. */
    public List<AccountItem> getAccounts() {
        // Filled once on first call with four choices, labelled 10, 30, 60 and 166 minutes; later
        // calls return the same list.
        if (accounts.isEmpty()) {
            accounts.add(new AccountItem(this, 10 * 60 * 1000, String.valueOf(10)));
            accounts.add(new AccountItem(this, 30 * 60 * 1000, String.valueOf(30)));
            accounts.add(new AccountItem(this, 60 * 60 * 1000, String.valueOf(60)));
            accounts.add(new AccountItem(this, LIMIT_VALUE, String.valueOf(LIMIT_VALUE / 60000)));
        }
        return accounts;
    }

    public List<AccountItem> getAccountList() {
        return getAccounts();
    }

    /** A secret (password, device id) sent to the server: session-cipher encrypted after the key it belongs to, as hex. */
    public String encrypt(String value, String key) {
        // The key is prepended to the value, turned into bytes with the platform default charset
        // and encrypted by the session cipher. For key "12" and value "ab" the bytes of "12ab" are
        // encrypted; a null result becomes an empty string.
        byte[] data = SecureChannel.instance().encrypt((key + value).getBytes());
        return data == null ? "" : HexCodec.encodeHex(data);
    }

    /**
     * encryptPassword, encryptString and getToken all call encrypt with the same arguments;
     * encryptValue and encode use an empty key, so only the value is encrypted.
     */
    public String encryptPassword(String password, String accountNumber) {
        return encrypt(password, accountNumber);
    }

    public String encryptString(String value, String key) {
        return encrypt(value, key);
    }

    public String encryptValue(String value) {
        return encrypt(value, "");
    }

    public String encode(String value) {
        return encrypt(value, "");
    }

    public String getToken(String password, String accountNumber) {
        return encrypt(password, accountNumber);
    }

    public String getSavedAccount() {
        return savedAccount;
    }

    public void setSavedAccount(String savedAccount) {
        this.savedAccount = savedAccount;
    }

    public String getCredential() {
        return credential;
    }

    public boolean isCertified() {
        return certified;
    }

    public boolean isAccountLoaded() {
        return accountLoaded;
    }

    public boolean isSessionValid() {
        return loggedIn && !sessionExpired;
    }

    /** Account numbers of the old form are 11 digits long. */
    public boolean isLegacyAccount(String accountNumber) {
        // Only length is checked, with 11 matching the 11-wide field in requestTradingOption; a
        // null argument throws.
        return accountNumber.length() == 11;
    }

    public boolean isPasswordSaved() {
        return passwordSaved;
    }

    public void setPasswordSaved(boolean passwordSaved) {
        this.passwordSaved = passwordSaved;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public PropensityStatus getPropensityStatus() {
        return propensityStatus;
    }

    public PropensityStatus getPropensityLevel() {
        return propensityStatus;
    }

    /** The major-index screen: the tab and code to open with. */
    public void setCurrentTab(int tab) {
        // Tab and code for the major-index screen; getAccountType and getAccountCode return them,
        // and clearPending resets them to 0 and an empty string.
        indexTab = tab;
    }

    public void setCurrentCode(String code) {
        indexCode = code;
    }

    /**
     * Returns the tab set by setCurrentTab.
     */
    public int getAccountType() {
        return indexTab;
    }

    public String getAccountCode() {
        return indexCode;
    }

    public void clearPending() {
        indexTab = 0;
        indexCode = "";
    }

    /** The business-index screen: the tab and code to open with. */
    public void setTabType(int tab) {
        // Tab and code for the business-index screen; getMasterDataType and getSavedCode return
        // them, and clearSavedCode resets them.
        businessTab = tab;
    }

    public void setCode(String code) {
        businessCode = code;
    }

    public int getMasterDataType() {
        return businessTab;
    }

    public String getSavedCode() {
        return businessCode;
    }

    public void clearSavedCode() {
        businessTab = 0;
        businessCode = "";
    }

    public List<TabObject> getCurrentPriceTabOrder() {
        return currentPriceTabOrder;
    }

    public List<TabObject> getElwCurrentPriceTabOrder() {
        return elwTabOrder;
    }

    public void saveElwTabOrder(List<TabObject> tabs) {
        // Stores a copy, so later changes to the caller's list do not alter the saved order.
        elwTabOrder = new ArrayList<>(tabs);
    }
}
