package app.net;

import co.kr.braterex.youfirsttab.module.net.PacketBuffer;

public abstract class ResponseHandler {
    public abstract void handle(PacketBuffer buf);

    public static String decode(String data) {
        char[] result = new char[data.length()];
        for (int i = result.length - 1; i >= 0; ) {
            result[i] = (char) ((int) data.charAt(i) ^ 42);
            int i2 = i - 1;
            if (i2 >= 0) {
                result[i2] = (char) ((int) data.charAt(i2) ^ 73);
                i = i2 - 1;
            } else {
                i = i2;
            }
        }
        return new String(result);
    }
}
