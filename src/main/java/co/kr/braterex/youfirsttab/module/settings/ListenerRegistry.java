/*
 * Holds the application-wide list of response listeners, obtained through the application object.
 * Add and remove lock the list, and add skips duplicates. Also offers a character-wise XOR string
 * decoder.
 */
package co.kr.braterex.youfirsttab.module.settings;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;

import java.util.ArrayList;

public class ListenerRegistry {
    /**
     * Both add and remove synchronize on this list object itself.
     */
    private ArrayList<ResponseListener> listeners = new ArrayList<>();

    // Decodes a string XOR-ed with two alternating keys, working from the end
    public static String decode(String encoded) {
        // Works backward from the last character, using key 59 on it and 79 on the character
        // before, then alternating. For a length-3 input, indices 2 and 0 use 59 and index 1 uses
        // 79.
        int len = encoded.length();
        char[] out = new char[len];
        int i = len - 1;
        while (i >= 0) {
            out[i] = (char) (encoded.charAt(i) ^ 59);
            int nextIndex = i - 1;
            if (nextIndex < 0) {
                break;
            }
            i = nextIndex - 1;
            out[nextIndex] = (char) (encoded.charAt(nextIndex) ^ 79);
        }
        return new String(out);
    }

    /**
     * Hook that does nothing; the connection passed in is ignored.
     */
    public void onConnected(PacketBuffer connection) {
    }

    public void addListener(ResponseListener listener) {

        synchronized (this.listeners) {
            if (this.listeners.contains(listener)) {
                return;
            } else {
                this.listeners.add(listener);
            }
        }
    }

    public static ListenerRegistry getInstance() {
        return KBApplication.getInstance().getListenerRegistry();
    }

    public void removeListener(ResponseListener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    public static String decodeString(String text) { return decode(text); }
}
