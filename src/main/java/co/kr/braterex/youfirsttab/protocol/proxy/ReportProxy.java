/*
 * Shows a termination dialog from a JSON message. handle reads the rest of the buffer as text and
 * requires two string fields. It posts a TerminateDialogTask carrying the second field's value to
 * the main thread.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ReportRow;

import app.net.ResponseHandler;

import org.json.JSONObject;

import wings.net.socket.SocketKeys;

public class ReportProxy extends ResponseHandler {

    public static final String REPORT_KEY = ReportRow.decodeXor("");
    private static final String SOCKET_KEY = SocketKeys.decodeValue("");
    private final static String RESULT_KEY = ReportRow.decodeXor("");

    @Override
    public void handle(PacketBuffer packetBuffer) {
        try {
            int length = packetBuffer.getLength() - packetBuffer.getOffset();
            String message = packetBuffer.readStringAt(length);

            JSONObject json = new JSONObject(message);
            // Value unused; the lookup only fails the handler when the field is missing
            json.getString(SocketKeys.decodeValue(""));
            String content = json.getString(ReportRow.decodeXor(""));

            // Bad JSON or a missing field is caught below and printed, and then no dialog is
            // posted.
            MainHandler.getMainHandler().post(new TerminateDialogTask(this, content));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
