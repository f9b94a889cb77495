package net.melvivio.droidx3.common;

public class Util {

    public static String decodeString(String text) { return text; }
}
