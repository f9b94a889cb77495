package com.melvivio.nfilter;

import android.content.Context;
import android.content.SharedPreferences;

public class CryptoStrings {

    private final SharedPreferences preferences;

    public CryptoStrings(Context context) {
        this.preferences = context.getSharedPreferences(decodeString(""), Context.MODE_PRIVATE);
    }

    // the popup's check box, kept in the app's preferences
    public boolean isEnabled() {
        return preferences.getBoolean(decodeString(""), false);
    }

    public void store(boolean enabled) {
        preferences.edit().putBoolean(decodeString(""), enabled).apply();
    }

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String getString(String text) { return text; }
}
