/*
 * Shows a server message as a toast, but only while the user is logged in. When logged out, handle
 * returns early and leaves the buffer unread. When logged in, it parses the rest of the buffer as
 * JSON, takes one string field and posts a ToastTask to the main thread.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.certification.ScoreBoard;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;

import app.net.ResponseHandler;

import org.json.JSONObject;

import wings.codec.FileUtil;

public class StatusProxy extends ResponseHandler {

    public static final String RESULT_KEY = ScoreBoard.decode("");
    public static final String SESSION_KEY = FileUtil.unscramble("");

    @Override
    public void handle(PacketBuffer buffer) {
        try {
            if (!LoginManager.getInstance().isLoggedIn()) {
                return;
            }

            int length = buffer.getLength() - buffer.getOffset();
            String message = buffer.readStringAt(length);
            JSONObject json = new JSONObject(message);
            String content = json.getString(ScoreBoard.decode(""));

            MainHandler.getMainHandler().post(new ToastTask(this, content));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
