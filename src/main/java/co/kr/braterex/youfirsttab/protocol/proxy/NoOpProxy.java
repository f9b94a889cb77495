/*
 * Response handler that accepts a packet and does nothing with it, leaving the buffer unread. Its
 * two constants are only declared here.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import co.kr.braterex.youfirsttab.module.net.PacketBuffer;

import app.net.PacketLayout;
import app.net.ResponseHandler;

public class NoOpProxy extends ResponseHandler {

    public static final String NAME_KEY = PacketLayout.decode("");
    public static final int BUFFER_SIZE = 20;

    @Override
    public void handle(PacketBuffer buffer) {
    }
}
