/*
 * Turns an int into text and puts a decoded prefix before values under 10.
 */
package com.melvivio.nfilter;

public class NumberFormatter {
    public NumberFormatter() {
    }

    public String formatNumber(int i) {
        // Negative numbers also take this branch and get the prefix.
        if (i < 10) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.insert(0, SecureSession.decode(""));
            stringBuilder.append(i);
            return stringBuilder.toString();
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(i);
        stringBuilder2.append("");
        return stringBuilder2.toString();
    }
}
