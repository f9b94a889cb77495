/*
 * Forwards a packet's raw body bytes to NetworkSession.receiveBytes without parsing them.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import co.kr.braterex.youfirsttab.module.net.NetworkSession;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.list.FavoriteEditItem;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.ResponseHandler;

public class RawForwardProxy extends ResponseHandler {

    public static final String LABEL_KEY = FavoriteEditItem.xorDecode("");
    public final static int PREFIX_LENGTH = 6;
    public final static int TIMEOUT_MS = 30000;

    @Override
    public void handle(PacketBuffer packetBuffer) {
        // Here the length is the total packet length minus the common header's length, not minus
        // the current offset. No exception is caught in this method, so a failed read reaches the
        // caller.
        int length = packetBuffer.getLength() - HeaderRegistry.commonHeader.getLength();
        byte[] data = packetBuffer.readBytes(length);
        NetworkSession.getInstance().receiveBytes(data);

    }
}
