/*
 * On click, this calls SecureKeypadView2.applyState with a fixed long constant. StateClickListener
 * calls the same method with another constant, behind a mode check.
 */
package com.melvivio.nfilter;

import android.view.View;

public class KeypadViewClickListener implements View.OnClickListener {
    public final SecureKeypadView2 keypadView;

    @Override
    public void onClick(View paramView)
    {
      SecureKeypadView2.applyState(this.keypadView, -339311549335331991L);
    }

    public KeypadViewClickListener(SecureKeypadView2 paramSecureKeypadView2)
    {
      this.keypadView = paramSecureKeypadView2;
    }
  }
