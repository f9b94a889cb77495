package com.melvivio.nfilter;

import java.io.Serializable;

public class KeypadConfig implements Serializable {

    private final String titleText;
    private final String hint;
    private final int maxLength;

    public KeypadConfig(String titleText, String hint, int maxLength) {
        this.titleText = titleText;
        this.hint = hint;
        this.maxLength = maxLength;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getHint() {
        return hint;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public static String decodeString(String text) { return text; }
    public static String getConfigString(String text) { return text; }
}
