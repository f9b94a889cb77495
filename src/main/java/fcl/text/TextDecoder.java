package fcl.text;

public class TextDecoder {

    public static String decode(String text) { return text; }
}
