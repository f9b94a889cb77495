package wings.net.socket;

public class SocketKeyProvider {

    public static String decode(String text) { return text; }
    public static String decodeKey(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String decrypt(String text) { return text; }
    public static String provideKey(String text) { return text; }
}
