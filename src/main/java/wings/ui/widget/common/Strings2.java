package wings.ui.widget.common;

public class Strings2 {

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String xorText(String text) { return text; }
}
