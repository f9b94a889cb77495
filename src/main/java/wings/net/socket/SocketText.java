package wings.net.socket;

public class SocketText {

    public static String decode(String text) { return text; }
}
