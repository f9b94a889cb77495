package com.melvivio.nfilter;

public class ResourceStrings {

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String get(String text) { return text; }
}
