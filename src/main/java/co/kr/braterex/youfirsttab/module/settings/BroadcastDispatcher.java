/*
 * Sends a received broadcast packet to a static, synchronized list of listeners. Two flag
 * characters are read through the login header layout and passed along with the parsed request.
 */
package co.kr.braterex.youfirsttab.module.settings;

import co.kr.braterex.youfirsttab.module.certification.ContactInfo;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BroadcastDispatcher {

    private final String label = ContactInfo.decode("");
    private static PacketBuffer connection;
    /**
     * Dispatch loops over a copy of this list, so a listener can add or remove itself during a
     * callback without breaking the iteration.
     */
    private static List<BroadcastListener> callbacks = Collections.synchronizedList(new ArrayList<BroadcastListener>());
    private static boolean started = false;

    public static void dispatchToCallbacks(PacketBuffer packetBuffer) {
        NetRequest request = new NetRequest(packetBuffer);
        request.selectReadLayout(HeaderRegistry.loginHeader);
        // Flag characters 0 and 1 become the type and the code; each is narrowed to a byte,
        // keeping only its low eight bits.
        int broadcastType = request.readFlagChar(0);
        int broadcastCode = request.readFlagChar(1);

        List<BroadcastListener> observers = new ArrayList<>(callbacks);
        NetRequest data = request;
        for (BroadcastListener observer : observers) {
            observer.onBroadcast((byte) broadcastType, (byte) broadcastCode, data);
        }
    }

    private static PacketBuffer getConnection() {
        return connection;
    }

    /**
     * A listener that is already present is ignored, so each listener is notified once per
     * broadcast.
     */
    public static void addCallback(BroadcastListener callback) {
        if (callbacks.contains(callback)) {
            return;
        }
        callbacks.add(callback);
    }

    public static void removeCallback(BroadcastListener callback) {
        callbacks.remove(callback);
    }
}
