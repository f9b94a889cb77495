package net.melvivio.droidx3.engine;

public class RootingResult {

    public static String IIIiiiIIiI(String text) { return text; }
    public static String decodeString(String text) { return text; }
}
