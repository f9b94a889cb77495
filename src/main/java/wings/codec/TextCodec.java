package wings.codec;

public class TextCodec {

    public static String decode(String text) { return text; }
}
