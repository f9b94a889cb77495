package wings.net;

public class NetDecoder {

    public static String decode(String text) { return text; }
}
