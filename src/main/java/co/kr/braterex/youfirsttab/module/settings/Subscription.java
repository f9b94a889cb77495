/*
 * Record of one subscription: its request code, symbol, type byte, parameter, the packet layout
 * used to parse replies, and the callbacks waiting on it. Also carries an XOR string decoder.
 */
package co.kr.braterex.youfirsttab.module.settings;

import app.net.PacketLayout;

import java.util.ArrayList;

public class Subscription {
    public String code;
    /**
     * Mutable list shared with the manager, which adds and removes callbacks here and drops the
     * subscription once the list is empty.
     */
    public ArrayList<ResponseCallback> listeners = new ArrayList<>();
    public PacketLayout protocol;
    public String symbol;
    public String param;
    public int extraFlags;
    public byte type;

    public Subscription(String requestCode, String symbol, byte type, String param, PacketLayout layout) {
        this.code = requestCode;
        this.symbol = symbol;
        this.type = type;
        this.param = param;
        this.protocol = layout;
    }

    // Decodes a string XOR-ed with two alternating keys, working from the end
    public static String decode(String encoded) {
        // Same backward scheme as the other decoders: the last character uses 83, the one before
        // uses 119, then alternating.
        int len = encoded.length();
        char[] out = new char[len];
        int i = len - 1;
        while (i >= 0) {
            out[i] = (char) (encoded.charAt(i) ^ 83);
            int nextIndex = i - 1;
            if (nextIndex < 0) {
                break;
            }
            i = nextIndex - 1;
            out[nextIndex] = (char) (encoded.charAt(nextIndex) ^ 119);
        }
        return new String(out);
    }
}
