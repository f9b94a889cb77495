/*
 * Handles the verification response in the login flow. A successful reply whose message equals a
 * decoded marker ends the flow: the session is cleared, progress is hidden and the error goes to
 * the request's handler. Server errors, notices and other errors follow the same branches as the
 * account-list handler. Otherwise the result, nonce and user-info fields are read. For the LOGIN
 * and RELOGIN states the response is passed to handleLoginResponse, and a login request is then
 * sent in every state that reaches the end.
 */
package co.kr.braterex.youfirsttab.module.Login;

import android.app.AlertDialog;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.securestore.AuthTokenStore;
import co.kr.braterex.youfirsttab.module.certification.ProfileData;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.login.LoginRequest2;
import co.kr.braterex.youfirsttab.protocol.login.VerifyRequest;
import fcl.dialog.AlertDialogTask;
import app.net.FWNetError;
import app.net.NetConstants;

import java.util.List;

class VerifyResponseHandler extends NetRequestTask {
    final LoginManager login;

    @Override
    public void onResponse(NetRequest netRequest) throws Exception {
        // This stays null on success unless response data is present; the server-error branch
        // fills it from the error body.
        List list = null;
        switch (netRequest.getError()) {
            case SUCCESS:
                if (netRequest.readMessage().equals(ProfileData.decode(""))) {
                    login.clearSession();
                    login.hideProgressDialog();
                    // This is called with a null code array, and its return value is ignored
                    // because the method returns right after.
                    netRequest.handleErrorResponse((String[]) null);
                    return;
                }
                break;
            case SERVER_ERROR:
                if (netRequest.handleErrorResponse(new String[]{AlertDialogTask.decode("")})) {
                    login.clearSession();
                    login.hideProgressDialog();
                    return;
                }
                netRequest.selectReadLayout(HeaderRegistry.cancelHeader);
                list = netRequest.readFields(new LoginRequest2(HeaderRegistry.cancelHeader));
                break;
            case NOTICE:
                login.clearSession();
                login.hideProgressDialog();
                new AlertDialog.Builder(KBApplication.getInstance().getCurrentActivity())
                        .setTitle(R.string.alert_dialog_title)
                        .setMessage(ProfileData.decode("") + netRequest.getAccountName() + AlertDialogTask.decode(""))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return;
            default:
                login.clearSession();
                login.hideProgressDialog();
                new AlertDialog.Builder(KBApplication.getInstance().getCurrentActivity())
                        .setTitle(R.string.alert_dialog_title)
                        .setMessage(ProfileData.decode("") + netRequest.getAccountName() + AlertDialogTask.decode(""))
                        .setPositiveButton(android.R.string.ok, null).show();
                if (netRequest.isSecure()) {
                    NetConstants.send(FWNetError.toCode(netRequest.getError()), netRequest.getPayload());
                    return;
                } else {
                    NetConstants.send(FWNetError.toCode(netRequest.getError()), netRequest.getSecondary().getBytes());
                    return;
                }
        }

        if (netRequest.getResponseData() != null) {
            list = netRequest.getResponseData();
        }
        // The trimmed RESULT field is passed on as availableTax.
        String availableTax = ((String) list.get(VerifyRequest.Response.RESULT.ordinal())).trim();
        // Element 0 is read without a size check, so an empty NONCE_LIST or USER_INFO throws here.
        String nonce = (String) ((List) ((List) list.get(VerifyRequest.Response.NONCE_LIST.ordinal())).get(0)).get(2);
        List userInfo = (List) ((List) list.get(VerifyRequest.Response.USER_INFO.ordinal())).get(0);
        // Any other login state skips the response handling and goes straight to the send below.
        if (login.loginState == LoginState.LOGIN || login.loginState == LoginState.RELOGIN) {
            login.handleLoginResponse(netRequest, userInfo, availableTax);
        }
        // This is sent with an empty third argument, and failures go to the manager's error
        // callback.
        login.sendLoginRequest(AuthTokenStore.getInstance().getAccessToken(), login.deviceId, "", login.errorCallback);
    }

    VerifyResponseHandler(LoginManager loginManager) {
        super();
        this.login = loginManager;
    }
}
