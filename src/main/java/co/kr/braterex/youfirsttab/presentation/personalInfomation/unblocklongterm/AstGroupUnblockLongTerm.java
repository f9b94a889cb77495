/*
 * Drives the long-term account release in two steps: an input step (AstUnblockLongTerm) and a
 * phone-channel step (AstProcessTwoChannel), each in its own view group with this object as
 * callback. When the input step reports code 1, CertCheckRequest, LoginRequest2 and
 * AccountInfoRequest run in a chain, each started from the previous one's callback, and then the
 * channel step is shown with the returned numbers. When the channel step reports code 1, a
 * CertificationRequest runs and then a CertSignRequest, whose callback resets both steps with
 * 4948. The string fields carry values between these asynchronous callbacks, so each request reads
 * what earlier ones stored.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.unblocklongterm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.certification.ContactInfo;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.list.FavoriteELWListItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ListInvestFinanceOneTextItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestinfoBalanceEightTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.quickaction.QuickActionItem;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AbsAssistant;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.certification.AstProcessTwoChannel;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.request2.AccountInfoRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.CertSignRequest;
import co.kr.braterex.youfirsttab.protocol.checker.CertCheckRequest;
import co.kr.braterex.youfirsttab.protocol.checker.CertificationRequest;
import co.kr.braterex.youfirsttab.protocol.checker.CertificationRequestListener;
import co.kr.braterex.youfirsttab.protocol.checker.SecurityCallback;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.login.LoginRequest2;
import co.kr.braterex.youfirsttab.protocol.login.LoginResponseKeys;
import co.kr.braterex.youfirsttab.util2.Tracker;

import fcl.dialog.ActiveProgressDialog;
import app.net.FWNetError;
import app.net.NetConstants;

import wings.ui.widget.text.Strings2;

import java.util.ArrayList;
import java.util.List;

/**
 * 장기계좌 설정해지 그룹 어시스턴트
 */
public class AstGroupUnblockLongTerm extends AbsAssistant {
    private static final String LOG_TAG = "";

    private ViewGroup topViewGroup;
    private ViewGroup channelViewGroup;

    private AstUnblockLongTerm longTermAssistant;
    private AstProcessTwoChannel twoChannelAssistant;

    private CertCheckRequest checkerState = new CertCheckRequest();
    private CertificationRequest accountChecker = new CertificationRequest();

    private String sessionKey;
    private String loginAccount;
    private String accountNumber;
    private String userId;
    private String accountPassword;
    private String assistant;
    private String accountName;
    private String secondAccountName;
    private String secondAccountToken;
    private String channelAccount;

    public AstGroupUnblockLongTerm(Context context, View base) {
        super(context, base);

        // Both groups must exist in base. The channel group starts hidden and becomes visible only
        // in the account-info callback.
        topViewGroup = (ViewGroup)base.findViewById(R.id.unblock_long_term_viewgroup);
        channelViewGroup = (ViewGroup)base.findViewById(R.id.process_two_channel_viewgroup);

        longTermAssistant = new AstUnblockLongTerm(context, topViewGroup);
        longTermAssistant.setCallback(this);

        twoChannelAssistant = new AstProcessTwoChannel(context, channelViewGroup);
        twoChannelAssistant.setCallback(this);

        channelViewGroup.setVisibility(View.GONE);
    }

    @Override
    public void onMessage(MessageCallback sender, int requestCode, Object params) {
        switch (requestCode) {
            case 4948:
                // 시작 -> 장기계좌 설정해지 정보 입력
                longTermAssistant.onMessage(this, requestCode, params);
                twoChannelAssistant.onMessage(this, requestCode, params);

                topViewGroup.setVisibility(View.VISIBLE);
                channelViewGroup.setVisibility(View.GONE);
                // 이어서 하위 어시스턴트로 한 번 더 전달
            default:
                // Any code without its own case goes to both children, including the keypad
                // results 68, 69 and 70 passed down by the activity. So each child also receives
                // codes meant for the other.
                longTermAssistant.onMessage(this, requestCode, params);
                twoChannelAssistant.onMessage(this, requestCode, params);
                break;
            case 1:
                // 장기계좌 설정해지 정보 입력 완료
                if (sender == longTermAssistant) {
                    // The three inputs are copied into loginAccount, accountPassword and userId.
                    // checkAccount, requestLogin and the later requests read them under those
                    // names.
                    loginAccount = longTermAssistant.passwordText;
                    accountPassword = longTermAssistant.accountNumber;
                    userId = longTermAssistant.accountPassword;

                    // The progress dialog stays up across the whole chain. Failure paths and the
                    // account-info callback close it with dismissAll.
                    new ActiveProgressDialog(null, FavoriteELWListItem.decode(""), 0, 100, null, null).show();
                    // 계좌 검증
                    checkAccount();
                } else if (sender == twoChannelAssistant) {
                    // channelAccount holds the phone number picked in the channel step.
                    // runAccountChecker passes it on as rawPhone.
                    channelAccount = twoChannelAssistant.selectedPhoneNumber;
                    Tracker.recordScreen(LOG_TAG,  ContactInfo.decode("") + channelAccount);

                    // 해지 프로세스 시작
                    new ActiveProgressDialog(null, FavoriteELWListItem.decode(""), 0, 100, null, null).show();
                    runAccountChecker();
                }
                break;
            case 2:
                // Code 2 is passed up to the owner, which finishes the activity. If no callback is
                // set, the code is dropped.
                if (getCallback() != null) {
                    getCallback().onMessage(this, requestCode, params);
                }
                break;
        }
    }

    /**
     * Sends a certificate check built from the stored values. Its callback puts the returned
     * session id into both sessionKey and accountNumber and the returned user id into
     * accountPassword, then starts requestLogin. Login therefore never starts before this check
     * answers.
     */
    private void checkAccount() {
        checkerState.userId = accountPassword;
        checkerState.password = userId;
        checkerState.requiresConfirm = false;

        checkerState.callback = new SecurityCallback() {
            @Override
            public void onResult(CertCheckRequest e) {
                sessionKey = e.sessionId;
                accountPassword = e.userId;
                accountNumber = e.sessionId;

                requestLogin();
            }
        };

        checkerState.send();
    }

    /**
     * Logs in with sessionKey from checkAccount, the value in loginAccount and the device id. Only
     * a trimmed result code equal to the decoded constant moves on to requestAccountInfo. Every
     * other outcome closes the dialogs and shows a message.
     */
    private void requestLogin() {
        LoginRequest2.send(
            sessionKey,
            loginAccount,
            LoginManager.getInstance().getDeviceId(),
            new NetRequestTask() {
                @Override
                public void onResponse(NetRequest request) throws Exception {
                    List payload = null;

                    // SUCCESS and a handled ERROR_CODE break out to parse the reply. Network loss
                    // and any other error close the dialogs, show a message and return.
                    switch (request.getError()) {
                        // 응답 완료
                        case SUCCESS:
                            break;
                        case ERROR_CODE: {
                            String[] params = new String[1];
                            params[0] = QuickActionItem.decode("");
                            // If handleResponseText returns false, the reply is read with the
                            // cancel header layout into payload and parsing continues. If it
                            // returns true, the flow stops here.
                            if (!request.handleResponseText(params)) {
                                request.selectReadLayout(HeaderRegistry.cancelHeader);
                                payload = request.readFields(new LoginRequest2(HeaderRegistry.cancelHeader));
                                break;
                            } else {
                                ActiveProgressDialog.dismissAll();
                                return;
                            }
                        }
                        // 네트워크 오류
                        case NETWORK_DISCONNECTED:
                            ActiveProgressDialog.dismissAll();
                            showMessage(Tracker.decode(""));
                            return;
                        // 일반 오류
                        default:
                            ActiveProgressDialog.dismissAll();
                            showMessage(QuickActionItem.decode("") + request.getAccountName() + Tracker.decode(""));

                            // The bytes sent with the error report come from getPayload for secure
                            // requests and from the primary string otherwise.
                            if (request.isSecure()) {
                                NetConstants.send(FWNetError.from(request.getError()), request.getPayload());
                            } else {
                                NetConstants.send(FWNetError.from(request.getError()), request.getPrimary().getBytes());
                            }
                            return;
                    }

                    // 데이터 설정
                    if (request.getResponseData() != null) {
                        // Response data, when present, replaces anything read in the ERROR_CODE
                        // branch.
                        payload = request.getResponseData();
                    }

                    // The reply is a nested list. Its BODY entry is a list whose first element is
                    // the head, and the result code sits at the RESULT_CODE index of that head.
                    List body = (List) payload.get(LoginRequest2.Response.BODY.ordinal());
                    List head = (List) body.get(0);

                    String resultCode = ((String) head.get(LoginResponseKeys.Response.RESULT_CODE.ordinal())).trim();

                    if (QuickActionItem.decode("").equals(resultCode)) {
                        requestAccountInfo();
                    } else {
                        ActiveProgressDialog.dismissAll();
                        showMessage(Tracker.decode(""));
                    }
                }
            }
        );
    }

    /**
     * Runs the channel certification with type 2, the stored ids and the picked phone number.
     * retry() starts it, and the listener calls requestUnblock once it finishes.
     */
    private void runAccountChecker() {
        new ActiveProgressDialog(null, ContactInfo.decode(""), 0, 100, null, null).show();

        accountChecker.serverId = accountPassword;
        accountChecker.clientId = userId;
        accountChecker.rawPhone = channelAccount;
        accountChecker.type = 2;

        accountChecker.listener = new CertificationRequestListener() {
            @Override
            public void onRequestFinished(CertificationRequest sender) {
                new ActiveProgressDialog(null, ListInvestFinanceOneTextItem.decodeXor(""), 0, 100, null, null).show();
                // 해지 데이터 전송
                requestUnblock();
            }
        };
        accountChecker.retry();
    }


    private void requestAccountInfo() {
        // The callback reads four entries by index, so the list must hold at least four. Entries
        // 3, 0 and 1 become the channel step's mobile, home and company numbers, and entry 2 is
        // only logged.
        AccountInfoRequest request = new AccountInfoRequest(accountPassword, userId, accountNumber, new ListValidator() {
            @Override
            public boolean isAllowed(ArrayList<?> data, String code) {
                assistant = data.get(3).toString();
                accountName = data.get(0).toString();
                secondAccountName = data.get(1).toString();
                secondAccountToken = data.get(2).toString();

                Tracker.recordScreen(getLogTag(), Strings2.decode("") + assistant);
                Tracker.recordScreen(getLogTag(), ListInvestinfoBalanceEightTextItem.decode("") + accountName);
                Tracker.recordScreen(getLogTag(), Strings2.decode("") + secondAccountName);
                Tracker.recordScreen(getLogTag(), ListInvestinfoBalanceEightTextItem.decode("") + secondAccountToken);

                twoChannelAssistant.mobilePhoneNumber = assistant;
                twoChannelAssistant.homePhoneNumber = accountName;
                twoChannelAssistant.companyPhoneNumber = secondAccountName;

                // The three numbers are set before this call, so they are in place when the
                // channel step handles 1622.
                twoChannelAssistant.onMessage(AstGroupUnblockLongTerm.this, 1622, null);

                // 다이얼로그 삭제
                ActiveProgressDialog.dismissAll();

                // Swaps the visible step from the input group to the channel group.
                topViewGroup.setVisibility(View.GONE);
                channelViewGroup.setVisibility(View.VISIBLE);

                return true;
            }
        });

        request.execute();
    }

    private void requestUnblock() {
        // Sends the sign request with type '1', the stored ids and the session id. Whatever comes
        // back, the callback resets both steps with 4948 and returns false.
        CertSignRequest request = new CertSignRequest('1', accountPassword, userId, accountNumber, null,
            new ListValidator() {
                @Override
                public boolean isAllowed(ArrayList<?> data, String code) {
                    // 다시 처음으로 돌아감
                    AstGroupUnblockLongTerm.this.onMessage(AstGroupUnblockLongTerm.this, 4948, null);
                    return false;
                }
            }
        );

        request.execute();
    }

    /**
     * Static accessor the account-info callback uses as its logging tag.
     */
    static String getLogTag() {
        return LOG_TAG;
    }
}
