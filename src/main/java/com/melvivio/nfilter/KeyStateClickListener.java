/*
 * Click handler for a mode key on SecureKeypadView2. It switches the keypad's current mode and, in
 * one session mode, also swaps the key's image.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.widget.ImageButton;

import com.melvivio.nfilter.util.SecurityHelper;

public class KeyStateClickListener implements View.OnClickListener {
    public final SecureKeypadView2 owner;

    public KeyStateClickListener(SecureKeypadView2 secureKeypadView) {
        this.owner = secureKeypadView;
    }

    @Override
    public void onClick(View v) {
        // In this session mode the key toggles. From the first mode it moves to another, and from
        // either of two other modes it moves back to the first. Each time it loads the image for
        // the new state by resource name from the owner's package.
        if (SecureKeypadView2.getSessionMode(this.owner) == 4634733121445232331L) {
            if (SecureKeypadView2.getCurrentMode(this.owner) == -7938207085153043026L) {
                ((ImageButton) v).setImageResource(this.owner.resources.getIdentifier(ResourceStrings.decode(""), SecurityHelper.decodeString(""), this.owner.packageName));
                SecureKeypadView2.applyState(this.owner, -8357371130264045198L);
            } else if (SecureKeypadView2.getCurrentMode(this.owner) == -4249568308525616876L || SecureKeypadView2.getCurrentMode(this.owner) == -6247240307665525874L) {
                ((ImageButton) v).setImageResource(this.owner.resources.getIdentifier(ResourceStrings.decode(""), SecurityHelper.decodeString(""), this.owner.packageName));
                SecureKeypadView2.applyState(this.owner, -7938207085153043026L);
            }
        } else if (SecureKeypadView2.getCurrentMode(this.owner) != -7938207085153043026L) {
            SecureKeypadView2.applyState(this.owner, -7938207085153043026L);
        }
    }
}
