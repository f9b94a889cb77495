/*
 * When a touch ends (action 1, ACTION_UP), this clears pending what-0 messages on the
 * SecureKeypadView's handler. Returning false leaves the event unconsumed for the view.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class KeypadInputCancelTouchListener implements View.OnTouchListener {
    public final SecureKeypadView inputView;

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
      if (paramMotionEvent.getAction() == 1)
      {
        this.inputView.handler.removeMessages(0);
      }
      return false;
    }

    public KeypadInputCancelTouchListener(SecureKeypadView paramInputView)
    {
      this.inputView = paramInputView;
    }
  }
