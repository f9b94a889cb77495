package fcl.buffer;

public class XKrypto {

    public static String xorDecode(String text) { return text; }
}
