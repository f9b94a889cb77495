/*
 * Maps each KeypadMode ordinal to a switch label: 1 for DEFAULT and 2 for ALTERNATE. Other slots
 * stay 0, and a missing constant is skipped.
 */
package com.melvivio.nfilter;

public class SwitchMapHolder {
    public static final int[] $SwitchMap$com$nshc$nfilter$KeypadMode = new int[KeypadMode.values().length];

    static {
        try {
            $SwitchMap$com$nshc$nfilter$KeypadMode[KeypadMode.DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$nshc$nfilter$KeypadMode[KeypadMode.ALTERNATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
