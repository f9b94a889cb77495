package com.melvivio.nfilter;

import android.view.View;

public class KeypadInputClickListener implements View.OnClickListener {
    public final KeypadInputView inputView;

    @Override
    public void onClick(View paramView)
    {
      KeypadInputView.applyState(this.inputView, 7265331176354107495L);
    }

    public KeypadInputClickListener(KeypadInputView paramInputView)
    {
      this.inputView = paramInputView;
    }
  }
