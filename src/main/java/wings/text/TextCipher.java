package wings.text;

public class TextCipher {

    public static String decode(String text) { return text; }
}
