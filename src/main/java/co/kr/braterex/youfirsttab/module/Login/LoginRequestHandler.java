/*
 * Handles the reply to a login-related request, and what success does depends on the retry flag
 * the handler was built with. With retry set, success goes on to LoginManager.sendEncrypted with
 * the manager's recertCallback. Without it, success hides the progress dialog and reads a count
 * field, which either opens the unblock-certification dialog or is shown in an alert. Server
 * errors go to the request's own error handling, and other errors show an alert and send an error
 * report.
 */
package co.kr.braterex.youfirsttab.module.Login;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AppManager;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.protocol.login.ResponseField;

import app.net.FWNetError;
import app.net.NetConstants;
import app.net.Packet;
import wings.codec.ByteArray;

class LoginRequestHandler extends NetRequestTask {
    final LoginManager loginManager;
    /**
     * Set at construction; decides whether success resumes the encrypted send or inspects the
     * count field.
     */
    final boolean retry;

    LoginRequestHandler(LoginManager loginManager, boolean z) {
        this.loginManager = loginManager;
        this.retry = z;
    }

    @Override
    public void onResponse(NetRequest request) throws Exception {
        switch (request.getError()) {
            case SUCCESS:
                // The progress dialog stays up on this path while the flow continues into
                // sendEncrypted.
                if (this.retry) {
                    this.loginManager.sendEncrypted(this.loginManager.recertCallback);
                    return;
                }
                this.loginManager.hideProgressDialog();
                String trading_password_failure_count = (String) request.getResponseData().get(ResponseField.Response.COUNT.ordinal());
                // A count equal to the fixed comparison value leads to the unblock dialog; an
                // empty or different count is inserted into the alert text instead.
                if (!TextUtils.isEmpty(trading_password_failure_count) && trading_password_failure_count.equals(ByteArray.flipStringBitsMask(""))) {
                    this.loginManager.showUnblockCertificationDialog();
                    return;
                }
                Context context = KBApplication.getInstance().getCurrentActivity();
                new AlertDialog.Builder(context).setTitle(R.string.alert_dialog_title).setMessage(String.format(Packet.decode(""), new Object[]{trading_password_failure_count})).setPositiveButton(17039370, null).show();
                return;
            case SERVER_ERROR:
                this.loginManager.hideProgressDialog();
                request.handleErrorResponse((String[]) null);
                return;
            default:
                String message;
                this.loginManager.hideProgressDialog();
                // Detailed error mode formats the error value itself into the message; otherwise
                // the account name is wrapped in fixed text.
                if (AppManager.getInstance().isDetailedErrorMode()) {
                    message = String.format(Packet.decode(""), new Object[]{request.getError()});
                } else {
                    message = new StringBuilder().insert(0, ByteArray.flipStringBitsMask("")).append(request.getAccountName()).append(Packet.decode("")).toString();
                }
                Context context2 = KBApplication.getInstance().getCurrentActivity();
                new AlertDialog.Builder(context2).setTitle(R.string.alert_dialog_title).setMessage(message).setPositiveButton(17039370, null).show();
                // Secure requests report their payload; others report their secondary value's
                // bytes.
                if (request.isSecure()) {
                    NetConstants.send(FWNetError.describe(request.getError()), request.getPayload());
                    return;
                } else {
                    NetConstants.send(FWNetError.describe(request.getError()), request.getSecondary().getBytes());
                    return;
                }
        }
    }
}
