/*
 * When run, this sets the held SecureKeypadView's keypad container to VISIBLE; as a Runnable it
 * can be posted to run later.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ShowViewRunnable implements Runnable {
    public final SecureKeypadView keypadView;

    @Override
    public void run()
    {
      SecureKeypadView.getKeypadContainer(this.keypadView).setVisibility(View.VISIBLE);
    }

    public ShowViewRunnable(SecureKeypadView paramSecureKeypadView)
    {
      this.keypadView = paramSecureKeypadView;
    }
  }
