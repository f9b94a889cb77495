/*
 * Reads the anchor view's position in its window and shows the filter's popup with a decoded
 * string, the keypad info's x offset and the anchor's y coordinate.
 */
package com.melvivio.nfilter;

import com.melvivio.nfilter.util.SecurityHelper;

public class ShowPopupRunnable implements Runnable {
    public final NFilterNum filterNum;

    @Override
    public void run()
    {
      // getLocationInWindow fills index 0 with x and index 1 with y; only y is used.
      int[] xy = new int[2];
      NFilterNum.getAnchorView(this.filterNum).getLocationInWindow(xy);
      NFilterNum.getPopup(this.filterNum).show(SecurityHelper.decodeString(""), NFilterNum.getKeypadInfo(this.filterNum).getXOffset(), xy[1]);
    }

    public ShowPopupRunnable(NFilterNum paramNFilterNum)
    {
      this.filterNum = paramNFilterNum;
    }
  }
