/*
 * Feeds the keypad layout's touch events to its gesture detector, unless the settings mode is 2 or
 * no detector exists.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class KeypadLayoutTouchForwarder implements View.OnTouchListener {
    public final KeypadLayout keypadLayout;

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
      if (this.keypadLayout.settings.getMode() != 2 && KeypadLayout.getGestureDetector(this.keypadLayout) != null)
      {
        KeypadLayout.getGestureDetector(this.keypadLayout).onTouchEvent(paramMotionEvent);
      }
      // Always returns true, so every event is consumed even when it is not forwarded, and the
      // view's own click handling never sees it.
      return true;
    }

    public KeypadLayoutTouchForwarder(KeypadLayout paramKeypadLayout)
    {
      this.keypadLayout = paramKeypadLayout;
    }
  }
