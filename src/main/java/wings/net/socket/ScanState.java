package wings.net.socket;

public class ScanState {

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
}
