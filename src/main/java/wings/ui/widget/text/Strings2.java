package wings.ui.widget.text;

public class Strings2 {

    public static String decode(String text) { return text; }
    public static String xorDecode(String text) { return text; }
}
