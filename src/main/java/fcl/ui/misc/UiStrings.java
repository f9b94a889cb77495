package fcl.ui.misc;

public class UiStrings {

    public static String decodeString(String text) { return text; }
}
