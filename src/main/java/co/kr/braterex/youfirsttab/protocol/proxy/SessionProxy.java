/*
 * Runs the session check after a network session opens. register starts a 30-second timeout and
 * opens the NetworkSession with ConnectionListener, which calls connect on success. connect
 * restarts the timeout, installs RetryListener as the connection callback, and sends a secure
 * direct-mode 'A' request whose JSON body holds the session key and pin code. handle cancels the
 * timeout and reads an integer from the JSON reply: zero cancels the connection, and any other
 * value posts a LogoutTask to the main thread.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.util2.Tracker;
import co.kr.braterex.youfirsttab.manager.config.TimerManager;
import co.kr.braterex.youfirsttab.module.settings.ListenerRegistry;
import co.kr.braterex.youfirsttab.module.net.BoolResultListener;
import co.kr.braterex.youfirsttab.module.net.NetConnectionManager;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetworkSession;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.module.net.ResultCallback;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import app.net.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionProxy extends ResponseHandler {

    public final static String REQUEST_KEY = ListenerRegistry.decode("");
    public final static int TIMEOUT_MS = 30000;
    /**
     * Both listeners are single shared instances, reused on every call to connect and register.
     */
    private static BoolResultListener retryListener = new RetryListener();
    private static ResultCallback connectListener = new ConnectionListener();

    @Override
    public void handle(PacketBuffer packetBuffer) {
        // The timeout is cancelled before parsing, so it stays cancelled even when the reply
        // cannot be read.
        TimerManager.cancelTask();

        try {
            String message = packetBuffer.readStringAt(packetBuffer.getLength() - packetBuffer.getOffset());
            JSONObject json = new JSONObject(message);
            int value = json.getInt(TabObject.decodeValue(""));

            // Example: a reply field of 0 ends with the connection cancelled, while 1 or -1 leads
            // to logout. Bad JSON or a missing field throws and is caught below, so neither action
            // happens.
            if (value == 0) {
                NetConnectionManager.getInstance().cancel();
            } else {
                MainHandler.getMainHandler().post(new LogoutTask(this));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void connect() {
        TimerManager.scheduleTask(TIMEOUT_MS);

        NetConnectionManager.getInstance().setCallback(retryListener);

        String sessionKey = KBApplication.getInstance().getSessionKey();

        Tracker.recordEvent(TabObject.decodeValue(""), ListenerRegistry.decode("") + TabObject.decodeValue(""));
        Tracker.recordEvent(ListenerRegistry.decode(""), TabObject.decodeValue("") + ListenerRegistry.decode(""));

        try {
            JSONObject json = new JSONObject();
            json.put(TabObject.decodeValue(""), sessionKey);
            json.put(ListenerRegistry.decode(""), NetRequest.getPinCode());

            NetRequest request = new NetRequest();
            request.writeSecure('A', TabObject.decodeValue(""), '1', ListenerRegistry.decode(""));
            // The JSON text's own length is used as the field width, so the width always follows
            // the content.
            request.writeStringField(json.toString(), json.toString().length());

            request.setDirectMode(true);
            request.sendSimple();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void register() {
        TimerManager.scheduleTask(TIMEOUT_MS);

        NetworkSession.getInstance().connect(connectListener);
    }
}
