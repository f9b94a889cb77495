/*
 * Switches a keypad layout between states when its image button is clicked. It first hides popups.
 * Then, only under one touch-delay value, it moves from one state to a second, or from either of
 * two other states back to the first, swapping the button's image and accessibility description
 * each time. Under any other touch-delay value it only forces the layout into that first state.
 * The clicked view must be an ImageButton, since it is cast on each image and description update.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.widget.ImageButton;

import com.melvivio.nfilter.util.NFilterUtils;

public class KeypadToggleClickListener implements View.OnClickListener {

    public final KeypadLayout keypadLayout;

    public KeypadToggleClickListener(KeypadLayout keypadLayout) {
        this.keypadLayout = keypadLayout;
    }

    @Override
    public void onClick(View v) {
        KeypadLayout.hidePopups(keypadLayout);
        // Any other value skips the image and description updates entirely.
        if (KeypadLayout.getTouchDelay(keypadLayout) == 4634733121445232331L) {
            if (KeypadLayout.getState(keypadLayout) == -7938207085153043026L) {
                // A null or empty label falls back to a default drawable name, so the image is set
                // from a looked-up id in both cases.
                if (KeypadLayout.getLabelText(keypadLayout) != null && KeypadLayout.getLabelText(keypadLayout).length() != 0)
                    ((ImageButton) v).setImageResource(keypadLayout.getResourceId(KeypadLayout.getLabelText(keypadLayout), ResourceIds.DRAWABLE));
                else
                    ((ImageButton) v).setImageResource(keypadLayout.getResourceId(IntentStrings.getIntentString(""), ResourceIds.DRAWABLE));
                KeypadLayout.applyState(keypadLayout, -8357371130264045198L);
                // The description depends only on whether the system language equals one
                // configured string.
                if (NFilterUtils.getInstance().getSystemLanguage(keypadLayout.context).equals(CryptoStrings.getString("")))
                    ((ImageButton) v).setContentDescription(IntentStrings.getIntentString(""));
                else
                    ((ImageButton) v).setContentDescription(CryptoStrings.getString(""));
            } else if (KeypadLayout.getState(keypadLayout) == -4249568308525616876L || KeypadLayout.getState(keypadLayout) == -6247240307665525874L) {
                if (KeypadLayout.getHintText(keypadLayout) != null && KeypadLayout.getHintText(keypadLayout).length() != 0)
                    ((ImageButton) v).setImageResource(keypadLayout.getResourceId(KeypadLayout.getHintText(keypadLayout), ResourceIds.DRAWABLE));
                else
                    ((ImageButton) v).setImageResource(keypadLayout.getResourceId(IntentStrings.getIntentString(""), ResourceIds.DRAWABLE));
                KeypadLayout.applyState(keypadLayout, -7938207085153043026L);
                // A non-null help description takes priority over the language-based text, in this
                // branch only.
                if (KeypadLayout.getHelpDescription(keypadLayout) != null)
                    ((ImageButton) v).setContentDescription(KeypadLayout.getHelpDescription(keypadLayout));
                else if (NFilterUtils.getInstance().getSystemLanguage(keypadLayout.context).equals(CryptoStrings.getString("")))
                    ((ImageButton) v).setContentDescription(IntentStrings.getIntentString(""));
                else
                    ((ImageButton) v).setContentDescription(CryptoStrings.getString(""));
            }

        } else {
            // applyState is skipped when the layout is already in the target state.
            if (KeypadLayout.getState(keypadLayout) != -7938207085153043026L) {
                KeypadLayout.applyState(keypadLayout, -7938207085153043026L);
            }

        }
    }
}
