/*
 * When a touch ends (action code 1, ACTION_UP), this clears pending what-0 messages from the
 * keypad view's handler. It returns false so the event still reaches the view's other handling.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class CancelHandlerTouchListener implements View.OnTouchListener {
    public final SecureKeypadView2 keypadView;

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
      if (paramMotionEvent.getAction() == 1)
      {
        this.keypadView.handler.removeMessages(0);
      }
      return false;
    }

    public CancelHandlerTouchListener(SecureKeypadView2 paramSecureKeypadView2)
    {
      this.keypadView = paramSecureKeypadView2;
    }
  }
