/*
 * Handles press and release on one keypad button. On press (action 0, ACTION_DOWN) it may show a
 * tooltip image for the button. On release (action 1, ACTION_UP) it hides that tooltip and, if the
 * keypad accepts input, advances the buffer index and stores the encrypted first byte of the key's
 * encoded selection. Unless plain data is enabled, it also hides that byte inside a row of filler
 * characters and submits all rows joined so far. Tooltips are skipped when the release version is
 * 3 or the orientation is 2 (landscape), and returning false lets the view keep handling the
 * touch.
 */
package com.melvivio.nfilter;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class SecureKeypadTouchListener implements View.OnTouchListener {

    public final SecureKeypadView2 keypadView;
    /**
     * Passed with the view to lookupButtonId to pick this button's tooltip image.
     */
    public final int buttonIndex;

    public SecureKeypadTouchListener(SecureKeypadView2 keypadView, int buttonIndex) {
        this.keypadView = keypadView;
        this.buttonIndex = buttonIndex;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int orientation = keypadView.context.getResources().getConfiguration().orientation;
        int releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
        if (event.getAction() == 0) {
            if (releaseVersion != 3 && orientation != 2 && keypadView.settings.isTooltipMode()) {
                SecureKeypadView2.getTooltipView(keypadView).invalidate();
                int[] position = keypadView.computeTooltipPosition(v);
                BitmapFactory.decodeResource(keypadView.context.getResources(), SecureKeypadView2.lookupButtonId(keypadView, v, buttonIndex));
                SecureKeypadView2.showTooltipAt(keypadView, SecureKeypadView2.lookupButtonId(keypadView, v, buttonIndex), position);
            }
        } else if (event.getAction() == 1) {
            if (releaseVersion != 3 && orientation != 2 && keypadView.settings.isTooltipMode()) {
                SecureKeypadView2.hideTooltipOf(keypadView);
            }
            if (SecureKeypadView2.canAcceptInput(keypadView)) {
                SecureKeypadView2.setDeleting(keypadView, false);
                // Advanced before anything is stored; the digit buffer and the encrypted buffer
                // are both written at this same index.
                SecureKeypadView2.nextBufferIndex(keypadView);
                byte[] selection = SecureKeypadView2.encodeSelectionOf(keypadView, v.getTag());
                if (!keypadView.settings.isPlainDataEnabled()) {
                    // The result must hold at least two bytes, used as row and column; & 0xFF
                    // turns each signed byte into 0–255.
                    byte[] indices = keypadView.helper.generateIndices(1, 10);
                    int rowIndex = indices[0] & 0xFF;
                    int columnIndex = indices[1] & 0xFF;
                    byte[] row = keypadView.helper.getRow(rowIndex);
                    // Places the key's byte at the chosen column of that row.
                    row[columnIndex] = selection[0];

                    // Every byte except the chosen one is mapped to printable ASCII as filler.
                    StringBuffer ret = new StringBuffer();
                    for (int kk = 0; kk < row.length; kk++) {
                        if(kk == columnIndex) {
                            // Example: a filler byte 0xC8 (200) becomes 200 % 94 + 33 = 45, the
                            // character '-'; filler always lands in 33–126, '!' to '~', while the
                            // chosen byte is appended unchanged.
                            ret.append((char)(row[kk] & 0xff)); } else { ret.append((char)((row[kk] & 0xff) % 94 + 0x21)); } }

                    SecureKeypadView2.getDigitBuffer(keypadView)[SecureKeypadView2.getBufferIndex(keypadView)] = ret.toString();
                }
                // Only the first byte of the encrypt result is kept for each key.
                SecureKeypadView2.getBuffer(keypadView)[SecureKeypadView2.getBufferIndex(keypadView)] = NFilterUtils.getInstance().encrypt(selection)[0];
                if (SecureKeypadView2.getTooltipView(keypadView) != null) {
                    SecureKeypadView2.getTooltipView(keypadView).invalidate();
                }
                if (!keypadView.settings.isPlainDataEnabled()) {
                    String joined = "";

                    // Rebuilds the string from every stored row up to and including the current
                    // index on each release, so submitBytes receives the whole entry each time,
                    // not just the new key.
                    for (int index = 0; index < SecureKeypadView2.getBufferIndex(keypadView) + 1; index++) {
                        if (!SecureKeypadView2.getDigitBuffer(keypadView)[index].equals(null)) {
                            joined = joined + SecureKeypadView2.getDigitBuffer(keypadView)[index];
                        } else {
                            NFilterLOG.i(IntentStrings.getIntentString(""), CryptoStrings.getString(""));
                        }
                    }

                    keypadView.settings.submitBytes(joined.getBytes());
                }
                SecureKeypadView2.notifyModeChange(keypadView, 0L);
            }
            // This check sits outside the accepted-input branch, so a release under this mode
            // switches state when shift is enabled and the view is not suspended, even if the key
            // was not accepted.
            if (SecureKeypadView2.getCurrentMode(keypadView) == -6247240307665525874L && !SecureKeypadView2.isSuspended(keypadView)
                    && keypadView.settings.isShiftEnabled()) {
                SecureKeypadView2.applyState(keypadView, 854218771530054135L);
            }
        }
        return false;
    }
}
