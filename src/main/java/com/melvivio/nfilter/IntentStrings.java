package com.melvivio.nfilter;

import android.content.Context;

public class IntentStrings {

    private final Context context;

    public IntentStrings(Context context) {
        this.context = context;
    }

    // keeps the keypad's record flag in the app's preferences
    public void commit(boolean value) {
        context.getSharedPreferences(decodeString(""), Context.MODE_PRIVATE).edit().putBoolean(decodeString(""), value).apply();
    }

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String getIntentString(String text) { return text; }
    public static String getString(String text) { return text; }
}
