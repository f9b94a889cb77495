package net.melvivio.droidx3.common;

public class DroidXState {

    public static String IIIiiiIIiI(String text) { return text; }
    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
}
