/*
 * Sends a string payload in a direct-mode 'X' request and hands the server's text reply to a
 * StringCallback the caller supplies. The callback lives in one static field, so only one request
 * can wait at a time. If sendRequest is called again before a reply arrives, the first callback is
 * replaced and the reply goes to the later caller.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import co.kr.braterex.youfirsttab.util2.Tracker;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.model.FavoriteELW;

import app.net.ResponseHandler;

import java.nio.charset.Charset;

public class CallbackRequestProxy extends ResponseHandler {

    public static final String ENCODING_KEY = FavoriteELW.xorUnmask("");
    /**
     * Set by sendRequest and cleared after one delivery, so each reply reaches a callback at most
     * once. A reply that arrives with no callback pending is only tracked.
     */
    private static StringCallback callback;

    @Override
    public void handle(PacketBuffer packetBuffer) {
        try {
            int length = packetBuffer.getLength() - packetBuffer.getOffset();
            byte[] data = packetBuffer.readBytes(length);

            String encoding = FavoriteELW.xorUnmask("");
            Tracker.trackError(FavoriteELW.xorUnmask(""), FavoriteELW.xorUnmask("") + new String(data, Charset.forName(encoding)));

            if (callback != null) {
                callback.onResult(new String(data, Charset.forName(encoding)));
                callback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendRequest(String payload, StringCallback cb) {
        callback = cb;
        NetRequest request = new NetRequest();
        request.writeBody('X', FavoriteELW.xorUnmask(""), '0', FavoriteELW.xorUnmask(""));
        request.writeStringField(payload, 256);
        request.setDirectMode(true);
        request.sendSimple();
    }
}
