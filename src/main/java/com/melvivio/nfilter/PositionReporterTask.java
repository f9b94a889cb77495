/*
 * Runnable that reads the anchor view's position in its window and shows the NFilterSerialNum
 * keypad with the configured keypad type.
 */
package com.melvivio.nfilter;

public class PositionReporterTask implements Runnable {
    public final NFilterSerialNum owner;

    public PositionReporterTask(NFilterSerialNum nFilterSerialNum) {
        this.owner = nFilterSerialNum;
    }

    @Override
    public void run() {
        // getLocationInWindow puts x in index 0 and y in index 1, and only y is passed to show.
        int[] location = new int[2];
        NFilterSerialNum.getAnchorView(this.owner).getLocationInWindow(location);
        NFilterSerialNum.getKeypad(this.owner).show(SecureInputLayout.decodeString(""), NFilterSerialNum.getOptions(this.owner).getKeypadType(), location[1]);
    }
}
