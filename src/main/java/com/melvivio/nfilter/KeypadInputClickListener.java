/*
 * Forwards any click to SecureKeypadView2.notifyModeChange with the constant
 * KeypadActionClickListener uses, ignoring which view was clicked.
 */
package com.melvivio.nfilter;

import android.view.View;

public class KeypadInputClickListener implements View.OnClickListener {
    public final SecureKeypadView2 inputView;

    @Override
    public void onClick(View paramView)
    {
      SecureKeypadView2.notifyModeChange(this.inputView, 7265331176354107495L);
    }

    public KeypadInputClickListener(SecureKeypadView2 paramInputView)
    {
      this.inputView = paramInputView;
    }
  }
