package com.melvivio.nfilter;

public class KeypadConfig {

    public static String decodeString(String text) { return text; }
    public static String getConfigString(String text) { return text; }
}
