package wings.net.socket;

public class SocketStrings {

    public static String decode(String text) { return text; }
}
