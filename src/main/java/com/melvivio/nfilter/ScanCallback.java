package com.melvivio.nfilter;

public class ScanCallback {

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
}
