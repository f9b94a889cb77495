package fcl.ui.util;

public class UiStrings {

    public static String decode(String text) { return text; }
}
