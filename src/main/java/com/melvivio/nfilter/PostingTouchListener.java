/*
 * On each touch, this posts a ViewSoftInputHider for the touched view at the front of the layout
 * handler's queue. Returning false lets the touch continue normally.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class PostingTouchListener implements View.OnTouchListener {
    public final SecureInputLayout layout;

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
      SecureInputLayout.getHandler(this.layout).postAtFrontOfQueue(new ViewSoftInputHider(this, paramView));

      return false;
    }

    public PostingTouchListener(SecureInputLayout paramSecureInputLayout)
    {
      this.layout = paramSecureInputLayout;
    }
  }
