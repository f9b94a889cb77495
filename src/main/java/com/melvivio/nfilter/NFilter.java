package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class NFilter {

    private final Context context;
    private boolean idCardNum = false;
    private String publicKey = null;
    private boolean plainDataEnable = false;
    private int padOption = 0;
    private boolean noPadding = false;
    private boolean focusLocked = false;
    private boolean inputActive = true;

    public NFilter(Context context) {
        this.context = context;
    }

    public void setIDCardNum(boolean idCardNum) {
        this.idCardNum = idCardNum;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setPlainDataEnable(boolean plainDataEnable) {
        this.plainDataEnable = plainDataEnable;
    }

    public void setPadOption(int padOption) {
        this.padOption = padOption;
    }

    public void setNoPadding(boolean noPadding) {
        this.noPadding = noPadding;
    }

    public void onNFilter(View view, long mode, String fieldId, int maxLength, String title, String hint,
                          int inputType, boolean masked, boolean plain, int requestCode) {
        show(this, view, requestCode, title, "" + maxLength, fieldId, hint, inputType, masked, plain, 1, 0);
    }

    // Opens the keypad for the field: the callers give one keypad type for every field, so its length tells: the
    // number pad takes the account number (11) and shorter entries, and the 13-digit ID card number while setIDCardNum
    // is on; longer entries (passwords) open the letter pad. The entry comes back to onActivityResult(requestCode),
    // encrypted, and plain as well where setPlainDataEnable asks for it
    private void startKeypad(View view, int requestCode, String title, String maxLength, String fieldId, String hint,
                             int inputType, boolean masked, boolean plain, int option, int flags) {
        inputActive = true;
        int length = Integer.parseInt(maxLength);
        KeypadConfig config = new KeypadConfig(title, hint, length);
        config.setEntryOptions(plainDataEnable, publicKey);
        boolean letters = length > 11 && !(idCardNum && length == 13);
        Intent intent = new Intent(context, letters ? NFilterSerialNum.class : NFilterNum.class);
        intent.putExtra(KeypadConfig.getConfigString(""), config);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void show(NFilter filter, View view, int requestCode, String title, String maxLength, String fieldId,
                            String hint, int inputType, boolean masked, boolean plain, int option, int flags) {
        filter.startKeypad(view, requestCode, title, maxLength, fieldId, hint, inputType, masked, plain, option, flags);
    }

    public static void openKeypad(NFilter filter, View view, int requestCode, String title, String maxLength, String fieldId,
                                  String hint, int inputType, boolean masked, boolean plain, int option, int flags) {
        show(filter, view, requestCode, title, maxLength, fieldId, hint, inputType, masked, plain, option, flags);
    }

    public static boolean isFocusLocked(NFilter filter) {
        return filter.focusLocked;
    }

    public static void setFocusLock(NFilter filter, boolean locked) {
        filter.focusLocked = locked;
    }

    public static void setInputActive(NFilter filter, boolean active) {
        filter.inputActive = active;
    }
}
