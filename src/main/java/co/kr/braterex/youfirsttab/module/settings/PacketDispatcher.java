/*
 * Keeps the application-wide set of packet listeners. Each incoming packet gets the session header
 * layout, is wrapped once in a request, and that shared request goes to every listener in order.
 * Add and remove lock the list, and add skips duplicates. A separate XOR decoder turns stored
 * strings back into text.
 */
package co.kr.braterex.youfirsttab.module.settings;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import java.util.ArrayList;

public class PacketDispatcher {
    private ArrayList<PacketListener> packetListeners = new ArrayList<>();

    public void removePacketListener(PacketListener listener) {
        synchronized (this.packetListeners) {
            this.packetListeners.remove(listener);
        }
    }

    public void addPacketListener(PacketListener listener) {
        synchronized (this.packetListeners) {
            if (this.packetListeners.contains(listener)) {
                return;
            } else {
                this.packetListeners.add(listener);
            }
        }
    }

    public static PacketDispatcher getInstance() {
        return KBApplication.getInstance().getPacketDispatcher();
    }

    public void dispatchPackets(PacketBuffer packet) {

        // The layout is selected on the buffer before wrapping it, so the request reads its fields
        // through the session header.
        packet.selectLayout(HeaderRegistry.sessionHeader);

        NetRequest netRequest = new NetRequest(packet);
        // The boolean each listener returns is ignored, so every listener is called no matter what
        // earlier ones answered.
        for (PacketListener listener : this.packetListeners) {
            listener.onPacket(netRequest);
        }
    }

    // Decodes a string XOR-ed with two alternating keys, working from the end
    public static String decode(String encoded) {
        // Works backward from the last character, using key 20 on it and 30 on the one before,
        // then alternating. For length 4, indices 3 and 1 use 20 and indices 2 and 0 use 30.
        int len = encoded.length();
        char[] out = new char[len];
        int i = len - 1;
        while (i >= 0) {
            out[i] = (char) (encoded.charAt(i) ^ 20);
            int nextIndex = i - 1;
            if (nextIndex < 0) {
                break;
            }
            i = nextIndex - 1;
            out[nextIndex] = (char) (encoded.charAt(nextIndex) ^ 30);
        }
        return new String(out);
    }
}
