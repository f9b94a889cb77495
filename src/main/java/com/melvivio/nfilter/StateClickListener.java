/*
 * On click, this applies a fixed state constant to the keypad view, but only when the settings
 * mode is neither 1 nor 2; in those modes the click is ignored.
 */
package com.melvivio.nfilter;

import android.view.View;

public class StateClickListener implements View.OnClickListener {
    public final SecureKeypadView2 keypadView;

    @Override
    public void onClick(View paramView)
    {
      if (this.keypadView.settings.getMode() != 2 && this.keypadView.settings.getMode() != 1)
      {
        SecureKeypadView2.applyState(this.keypadView, 854218771530054135L);
      }
    }

    public StateClickListener(SecureKeypadView2 paramSecureKeypadView2)
    {
      this.keypadView = paramSecureKeypadView2;
    }
  }
