package net.melvivio.droidx3.engine;

public class ScanResult {

    public static String IIIiiiIIiI(String text) { return text; }
    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
}
