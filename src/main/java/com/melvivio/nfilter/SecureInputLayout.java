package com.melvivio.nfilter;

public class SecureInputLayout {

    public static String decodeString(String text) { return text; }
}
