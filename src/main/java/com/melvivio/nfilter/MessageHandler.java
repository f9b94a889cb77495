/*
 * Handler that passes each message to a ScanListener held only through a WeakReference, so the
 * handler does not keep the listener alive. After release clears the reference, messages are
 * logged and dropped. If the listener has been garbage collected, messages are dropped silently.
 */
package com.melvivio.nfilter;

import android.os.Handler;
import android.os.Message;

import com.melvivio.nfilter.util.NFilterLOG;

import java.lang.ref.WeakReference;

public class MessageHandler extends Handler {
    public WeakReference<ScanListener> target = null;

    public MessageHandler(ScanListener scanListener) {
        this.target = new WeakReference<>(scanListener);
    }

    public void release() {
        this.target = null;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (this.target == null) {
            NFilterLOG.i(ResourceStrings.decode(""), ScanCallback.decode(""));
            return;
        }
        ScanListener scanListener = this.target.get();
        if (scanListener == null) {
            return;
        }
        scanListener.handleMessage(message);
    }
}
