/*
 * Subclass of PopupWindow whose constructors pass their arguments straight to the matching
 * PopupWindow constructors and add no behaviour of their own.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class CustomPopupWindow extends PopupWindow {
    public CustomPopupWindow(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public CustomPopupWindow(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }

    public CustomPopupWindow(int i, int i2) {
        super(i, i2);
    }

    /**
     * The three-argument View form calls the four-argument super constructor with focusable false,
     * so the popup takes no focus unless the boolean form is used.
     */
    public CustomPopupWindow(View view, int i, int i2) {
        super(view, i, i2, false);
    }

    public CustomPopupWindow(View view, int i, int i2, boolean z) {
        super(view, i, i2, z);
    }

    public CustomPopupWindow(View view) {
        super(view);
    }

    public CustomPopupWindow(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomPopupWindow() {
    }
}
