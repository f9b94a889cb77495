package wings.net.socket;

public class SocketKeys {

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String decodeValue(String text) { return text; }
    public static String getKey(String text) { return text; }
}
