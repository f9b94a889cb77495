/*
 * On a tap, if SecureKeypadView2 still accepts input, stores the first byte of the encrypted
 * String tag in its buffer and notifies a mode change with 0.
 */
package com.melvivio.nfilter;

import android.view.View;

import com.melvivio.nfilter.util.NFilterUtils;

public class TagClickListener implements View.OnClickListener {
    public final SecureKeypadView2 owner;

    public TagClickListener(SecureKeypadView2 secureKeypadView) {
        this.owner = secureKeypadView;
    }

    @Override
    public void onClick(View view) {
        if (SecureKeypadView2.canAcceptInput(this.owner)) {
            // The index moves before the write, so the new byte lands in the next slot, not the
            // current one.
            SecureKeypadView2.nextBufferIndex(this.owner);
            SecureKeypadView2.getBuffer(this.owner)[SecureKeypadView2.getBufferIndex(this.owner)] = NFilterUtils.getInstance().encrypt(((String) view.getTag()).getBytes())[0];
            SecureKeypadView2.notifyModeChange(this.owner, 0);
        }
    }
}
