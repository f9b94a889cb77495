package wings.net.socket;

import wings.codec.ByteArray;

public abstract class SocketKeyProvider {

    public abstract ByteArray getData();

    public abstract int size();

    public abstract byte[] toByteArray();

    public static String decode(String text) { return text; }
    public static String decodeKey(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String decrypt(String text) { return text; }
    public static String provideKey(String text) { return text; }
}
