/*
 * Both static methods return their input string unchanged, including null.
 */
package com.melvivio.nfilter;

public class StringDecoder {

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
}
