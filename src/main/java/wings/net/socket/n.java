package wings.net.socket;

public class n {

    public static String G(String text) { return text; }
}
