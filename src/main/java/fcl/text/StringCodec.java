package fcl.text;

public class StringCodec {

    public static String xorDecode(String text) { return text; }
}
