/*
 * Feeds the SecureKeypadView2's touch events to its gesture detector, unless the settings mode is
 * 2 or no detector exists.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class KeypadViewTouchForwarder implements View.OnTouchListener {
    public final SecureKeypadView2 keypadView;

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
      if (this.keypadView.settings.getMode() != 2 && SecureKeypadView2.getGestureDetector(this.keypadView) != null)
      {
        SecureKeypadView2.getGestureDetector(this.keypadView).onTouchEvent(paramMotionEvent);
      }
      // Always returns true, so every event is consumed even when it is not forwarded, and the
      // view's own click handling never sees it.
      return true;
    }

    public KeypadViewTouchForwarder(SecureKeypadView2 paramSecureKeypadView2)
    {
      this.keypadView = paramSecureKeypadView2;
    }
  }
