package wings.net.socket;

public class NetConstants {

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String decodeText(String text) { return text; }
    public static String getValue(String text) { return text; }
}
