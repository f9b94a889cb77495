package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

// A key of KeypadLayout: pressed shows its popup, released records the key
public class KeypadKeyTouchListener implements View.OnTouchListener {
    public final KeypadLayout owner;
    public final View key;
    public final int index;

    public KeypadKeyTouchListener(KeypadLayout keypadLayout, View key, int index) {
        this.owner = keypadLayout;
        this.key = key;
        this.index = index;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 0) {
            KeypadLayout.showPopup(owner, key, index, false);
        } else if (event.getAction() == 1) {
            KeypadLayout.removeTooltip(owner);
            if (KeypadLayout.hasRoomForInput(owner)) {
                KeypadLayout.recordKey(owner, key);
            }
        }
        return false;
    }
}
