package fcl.util;

public class StringDecoder {

    public static String decodeString(String text) { return text; }
}
