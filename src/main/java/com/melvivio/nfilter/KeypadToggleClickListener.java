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
        KeypadLayout.dismissPopups(keypadLayout);
        if (KeypadLayout.getTouchDelay(keypadLayout) == 4634733121445232331L) {
            if (KeypadLayout.getState(keypadLayout) == -7938207085153043026L) {
                if (KeypadLayout.getLabelText(keypadLayout) != null && KeypadLayout.getLabelText(keypadLayout).length() != 0)
                    ((ImageButton) v).setImageResource(keypadLayout.shuffleString(KeypadLayout.getLabelText(keypadLayout), ResourceIds.defaultIcon));
                else
                    ((ImageButton) v).setImageResource(keypadLayout.shuffleString(IntentStrings.getIntentString(""), ResourceIds.defaultIcon));
                KeypadLayout.applyStateTo(keypadLayout, -8357371130264045198L);
                if (NFilterUtils.getInstance().getSystemLanguage(keypadLayout.context).equals(CryptoStrings.getString("")))
                    ((ImageButton) v).setContentDescription(IntentStrings.getIntentString(""));
                else
                    ((ImageButton) v).setContentDescription(CryptoStrings.getString(""));
            } else if (KeypadLayout.getState(keypadLayout) == -4249568308525616876L || KeypadLayout.getState(keypadLayout) == -6247240307665525874L) {
                if (KeypadLayout.getHintText(keypadLayout) != null && KeypadLayout.getHintText(keypadLayout).length() != 0)
                    ((ImageButton) v).setImageResource(keypadLayout.shuffleString(KeypadLayout.getHintText(keypadLayout), ResourceIds.defaultIcon));
                else
                    ((ImageButton) v).setImageResource(keypadLayout.shuffleString(IntentStrings.getIntentString(""), ResourceIds.defaultIcon));
                KeypadLayout.applyStateTo(keypadLayout, -7938207085153043026L);
                if (KeypadLayout.getHelpText(keypadLayout) != null)
                    ((ImageButton) v).setContentDescription(KeypadLayout.getHelpText(keypadLayout));
                else if (NFilterUtils.getInstance().getSystemLanguage(keypadLayout.context).equals(CryptoStrings.getString("")))
                    ((ImageButton) v).setContentDescription(IntentStrings.getIntentString(""));
                else
                    ((ImageButton) v).setContentDescription(CryptoStrings.getString(""));
            }

        } else {
            if (KeypadLayout.getState(keypadLayout) != -7938207085153043026L) {
                KeypadLayout.applyStateTo(keypadLayout, -7938207085153043026L);
            }

        }
    }
}
