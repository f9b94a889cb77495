package wings.net.socket;

public class NetConstants {

    public int type;
    public int length;
    public int offset;

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String decodeText(String text) { return text; }
    public static String getValue(String text) { return text; }
}
