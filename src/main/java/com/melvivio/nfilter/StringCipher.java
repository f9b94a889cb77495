package com.melvivio.nfilter;

public class StringCipher {

    public static String decode(String text) { return text; }
}
