package fcl.ui.text;

public class UiStrings {

    public static String decode(String text) { return text; }
}
