package com.melvivio.nfilter;

public class IntentStrings {

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String getIntentString(String text) { return text; }
    public static String getString(String text) { return text; }
}
