package wings.util;

public class StringFlipper {

    public static String flipStringBits(String text) { return text; }
}
