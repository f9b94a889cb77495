package wings.ui.widget.base;

public class Strings2 {

    public static String decode(String text) { return text; }
}
