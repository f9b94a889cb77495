/*
 * Compares the app's version with the version in a server JSON reply and decides whether to prompt
 * for an update. If the app version is at least the server's, the app is marked up to date.
 * Otherwise an update is flagged as required. Only when the reply's result code equals
 * SUCCESS_CODE is an UpdateDialogTask with the message and URL posted to the main thread.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.certification.Product;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;

import app.net.ResponseHandler;

import org.json.JSONObject;

public class VersionProxy extends ResponseHandler {

    
    public static final String VERSION_KEY = AccountDetail.unscramble("");
    private static final String FLAG_KEY = Product.xorText("");
    private static final String MESSAGE_KEY = AccountDetail.unscramble("");
    private static final String URL_KEY = Product.xorText("");
    private static final int SUCCESS_CODE =1;
    private static final String LATEST_KEY = AccountDetail.unscramble("");
    private static final int FAILURE_CODE = 0;

    @Override
    public void handle(PacketBuffer buffer) {
        try {
            int length = buffer.getLength() - buffer.getOffset();
            String body = buffer.readStringAt(length);
            JSONObject json = new JSONObject(body);

            String server = json.getString(AccountDetail.unscramble(""));
            String url = json.getString(Product.xorText(""));
            String message= json.getString(AccountDetail.unscramble(""));
            int result = json.getInt(Product.xorText(""));

            // Both versions are parsed as whole numbers, so a non-numeric version throws and is
            // caught below with no state set. Example: app 120 against server 121 requires an
            // update, while 121 against 120 or 121 against 121 counts as up to date.
            int appVersion = Integer.valueOf(LoginManager.getInstance().version).intValue();
            int serverVersion = Integer.valueOf(server).intValue();

            if (appVersion >= serverVersion) {
                LoginManager.getInstance().setUpToDate(true);
                return;
            }

            // updateRequired stays true even when the result code is not SUCCESS_CODE and no
            // dialog is shown.
            LoginManager.getInstance().updateRequired = true;
            LoginManager.getInstance().setUpToDate(false);
            if (result != SUCCESS_CODE) {
                return;
            }
            MainHandler.getMainHandler().post(new UpdateDialogTask(this, message, url));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
