package net.melvivio.droidx3.manager.library;

public class DroidXLibraryManager {

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String decryptString(String text) { return text; }
}
