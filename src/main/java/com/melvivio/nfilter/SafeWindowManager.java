/*
 * WindowManager that wraps another one and forwards every call shown. It changes only the layout
 * params given to addView and updateViewLayout. Those params pass through applySecureFlag, which
 * ORs WindowManager.LayoutParams.FLAG_SECURE (8192) into the flags. This keeps the window's
 * content out of screenshots and off non-secure displays, and the flags are logged before and
 * after the change.
 */
package com.melvivio.nfilter;

import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.melvivio.nfilter.util.NFilterLOG;

public class SafeWindowManager implements WindowManager {
    private final WindowManager delegate;

    /**
     * The params object is changed in place and returned. Any ViewGroup.LayoutParams that is not a
     * WindowManager.LayoutParams passes through unchanged.
     */
    private android.view.ViewGroup.LayoutParams applySecureFlag(android.view.ViewGroup.LayoutParams layoutParams) {
        if (layoutParams instanceof LayoutParams) {
            LayoutParams layoutParams2 = (LayoutParams) layoutParams;
            NFilterLOG.i(IntentStrings.decode(""), SecureInputLayout.decodeString(""));
            NFilterLOG.i(IntentStrings.decode(""), new StringBuilder().insert(0, SecureInputLayout.decodeString("")).append(layoutParams2.flags).toString());
            // The OR keeps every flag the caller set. For example, flags 0x100 become 0x2100.
            layoutParams2.flags |= 8192;
            NFilterLOG.i(IntentStrings.decode(""), new StringBuilder().insert(0, SecureInputLayout.decodeString("")).append(layoutParams2.flags).toString());
        }
        return layoutParams;
    }

    /**
     * Every forwarded call goes to this wrapped manager, which is fixed at construction.
     */
    public SafeWindowManager(WindowManager windowManager) {
        this.delegate = windowManager;
    }

    @Override
    public Display getDefaultDisplay() {
        return this.delegate.getDefaultDisplay();
    }

    @Override
    public void removeView(View view) {
        this.delegate.removeView(view);
    }

    @Override
    public void updateViewLayout(View view, android.view.ViewGroup.LayoutParams layoutParams) {
        // Updates get the flag too, so params changed after the view was added stay secure.
        this.delegate.updateViewLayout(view, applySecureFlag(layoutParams));
    }

    @Override
    public void removeViewImmediate(View view) {
        this.delegate.removeViewImmediate(view);
    }

    @Override
    public void addView(View view, android.view.ViewGroup.LayoutParams layoutParams) {
        this.delegate.addView(view, applySecureFlag(layoutParams));
    }

    @Override
    public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
        this.delegate.requestAppKeyboardShortcuts(receiver, deviceId);
    }

    public android.graphics.Region getCurrentImeTouchRegion() {
        return this.delegate.getCurrentImeTouchRegion();
    }
}
