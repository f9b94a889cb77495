/*
 * On click, this passes a fixed long constant to SecureKeypadView2.notifyModeChange for the held
 * view. KeypadInputClickListener sends the same constant.
 */
package com.melvivio.nfilter;

import android.view.View;

public class KeypadActionClickListener implements View.OnClickListener {
    public final SecureKeypadView2 actionView;

    @Override
    public void onClick(View paramView)
    {
      SecureKeypadView2.notifyModeChange(this.actionView, 7265331176354107495L);
    }

    public KeypadActionClickListener(SecureKeypadView2 paramActionView)
    {
      this.actionView = paramActionView;
    }
  }
