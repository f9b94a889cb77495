/*
 * Handles the server reply to a login data request and passes the first body row list and the
 * trimmed hash field to LoginManager.handleLoginResponse. On success it parses the normal response
 * data. A server error that the request does not handle itself is parsed with the cancel header
 * layout. Handled server errors, lost connections and other errors end the attempt by clearing the
 * session and hiding the progress dialog, and the last two also show an alert.
 */
package co.kr.braterex.youfirsttab.module.Login;

import android.app.AlertDialog;
import android.content.Context;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.Notice;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.trade.conclusionList.OrderConclusionItem;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.login.LoginRequest2;

import app.net.FWNetError;
import app.net.NetConstants;

import java.util.List;

class LoginDataResponseHandler extends NetRequestTask {
    final LoginManager loginManager;

    LoginDataResponseHandler(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onResponse(NetRequest request) throws Exception {
        List data = null;
        switch (request.getError()) {
            case SUCCESS:
                break;
            case SERVER_ERROR:
                // True means the request dealt with the error itself, and only then is the attempt
                // ended here without parsing.
                boolean handled = request.handleErrorResponse(new String[]{OrderConclusionItem.decodeString("")});
                if (!handled) {
                    // The layout is selected before readFields so the fields are parsed as a
                    // cancel-header response; the break then leads into the shared parsing below.
                    request.selectReadLayout(HeaderRegistry.cancelHeader);
                    data = request.readFields(new LoginRequest2(HeaderRegistry.cancelHeader));
                    break;
                } else {
                    this.loginManager.clearSession();
                    this.loginManager.hideProgressDialog();
                    return;
                }
            // Unlike the default branch, this path sends no error report, only a fixed alert.
            case CONNECTION_LOST:
                this.loginManager.clearSession();
                this.loginManager.hideProgressDialog();
                Context context = KBApplication.getInstance().getCurrentActivity();
                new AlertDialog.Builder(context).setTitle(R.string.alert_dialog_title).setMessage(Notice.xorText("")).setPositiveButton(17039370, null).show();
                return;
            default:
                this.loginManager.clearSession();
                this.loginManager.hideProgressDialog();
                context = KBApplication.getInstance().getCurrentActivity();
                new AlertDialog.Builder(context).setTitle(R.string.alert_dialog_title).setMessage(new StringBuilder().insert(0, OrderConclusionItem.decodeString("")).append(request.getAccountName()).append(Notice.xorText("")).toString()).setPositiveButton(17039370, null).show();
                // Secure requests report their payload; other requests report the bytes of their
                // secondary value.
                if (request.isSecure()) {
                    NetConstants.send(FWNetError.describe(request.getError()), request.getPayload());
                } else {
                    NetConstants.send(FWNetError.describe(request.getError()), request.getSecondary().getBytes());
                }
                return;
        }
        // Response data, when present, replaces the fields read in the server-error branch.
        if (request.getResponseData() != null) {
            data = request.getResponseData();
        }
        String sEncryptedSHA256 = ((String) data.get(LoginRequest2.Response.ENCRYPTED_SHA256.ordinal())).trim();
        List loginRows = (List) ((List) data.get(LoginRequest2.Response.BODY.ordinal())).get(0);
        this.loginManager.handleLoginResponse(request, loginRows, sEncryptedSHA256);
    }
}
