package com.melvivio.nfilter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

// The key grid of the keypad screens (NFilterNum, NFilterSerialNum): hidden until the screen shows it under its
// input field; a tapped key hands the value at its position to the screen
public class KeypadPanel extends LinearLayout {

    public interface OnKeyListener {
        void onKey(int value);
    }

    private final OnKeyListener listener;
    private int leftOffset;

    public KeypadPanel(Context context, OnKeyListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        setVisibility(INVISIBLE);
    }

    // Gives each key an id and the one listener that hands the key's value (values[i] for keys[i]) to the screen
    public void bindKeys(Button[] keys, int[] values) {
        int[] ids = new int[keys.length];
        PanelKeyClickListener keyListener = new PanelKeyClickListener(this, ids, values);
        for (int i = 0; i < keys.length; i++) {
            keys[i].setId(View.generateViewId());
            ids[i] = keys[i].getId();
            keys[i].setOnClickListener(keyListener);
        }
    }

    public static void onKeyClick(KeypadPanel panel, View view, int[] ids, int[] positions) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == view.getId()) {
                panel.listener.onKey(positions[i]);
                return;
            }
        }
    }

    public int getLeftOffset() {
        return leftOffset;
    }

    // The panel stands under the anchor field in the screen's layout; only its left offset moves it
    public void show(String tag, int leftOffset, int anchorTop) {
        this.leftOffset = leftOffset;
        setPadding(leftOffset, 0, 0, 0);
        setVisibility(VISIBLE);
    }

    // The serial keypad has one key set whatever its type, at no offset
    public void show(String tag, String keypadType, int anchorTop) {
        show(tag, 0, anchorTop);
    }
}
