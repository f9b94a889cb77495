/*
 * Null-safe string checks: text counts as empty when null or zero length, and orEmpty substitutes
 * an empty string in both cases.
 */
package com.melvivio.nfilter;

public class StringUtils {

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    public static String orEmpty(String text) {
        return isNotEmpty(text) ? text : "";
    }
}
