/*
 * Turns a JSON notice from the server into a dialog. handle reads the rest of the buffer as text,
 * parses it, and takes two string fields as title and content. It then posts a MessageDialogTask
 * with both values to the main thread.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.presentation.securityCenter.SecurityCenterActivity_CertificationCenter;
import co.kr.braterex.youfirsttab.protocol.home.HomeTheme;

import app.net.ResponseHandler;

import org.json.JSONObject;

public class NoticeProxy extends ResponseHandler {

    public static final String FIRST_KEY = HomeTheme.decodeString("");
    private static final String SECOND_KEY = SecurityCenterActivity_CertificationCenter.decodeValue("");
    private static final String THIRD_KEY = HomeTheme.decodeString("");

    @Override
    public void handle(PacketBuffer buffer) {
        try {
            int length = buffer.getLength() - buffer.getOffset();
            String message = buffer.readStringAt(length);
            JSONObject json = new JSONObject(message);
            String title = json.getString(HomeTheme.decodeString(""));
            String content = json.getString(SecurityCenterActivity_CertificationCenter.decodeValue(""));

            // Posting through the main handler moves dialog work off the thread that called
            // handle. Bad JSON or a missing field throws before this line, so no dialog appears
            // and the error is only printed.
            MainHandler.getMainHandler().post(new MessageDialogTask(this, title, content));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
