package wings.ui.widget.util;

public class Strings2 {

    public static String decode(String text) { return text; }
}
