/*
 * Base event carrying one message string, plus a static per-character string transform.
 */
package co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus;

public class AbsEvent {
    String message;

    public String getMessage() {
        return message;
    }

    public AbsEvent() {

    }

    public AbsEvent(String message) {
        this.message = message;
    }

    /**
     * Steps two indexes per loop. Example, length 3: index 2 gets 0x5, index 1 gets 0x55, index 0
     * gets 0x5, then i drops below zero and the loop breaks. A null argument throws at
     * str.length().
     */
    public static String decryptString(String str) {
        int length = str.length();
        char decrypted[] = new char[length];
        // Walks backwards, XOR-ing characters alternately with 0x5 and 0x55
        for (int i = length - 1; i >= 0; i--) {
            char c = str.charAt(i);
            decrypted[i--] = (char) (c ^ 0x5);
            if (i < 0)
                break;
            decrypted[i] = (char) (str.charAt(i) ^ (0x11 * 0x5));
        }
        return new String(decrypted);
    }

    public static String decode(String text) { return decryptString(text); }
}
