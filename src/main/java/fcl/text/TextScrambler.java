package fcl.text;

public class TextScrambler {

    public static String decode(String text) { return text; }
}
