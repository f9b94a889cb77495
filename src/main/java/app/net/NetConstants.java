package app.net;

import co.kr.braterex.youfirsttab.presentation.currentPrice.DimensionConverter;

public class NetConstants {
    private static final String KEY_A = NetworkUtil.decode("");
    private static final String KEY_B = DimensionConverter.decode("");
    private static final int PORT = 58581;

    public static void send(String message, byte[] data) {

    }

    public static void sendRaw(byte[] raw) {
    }
}
