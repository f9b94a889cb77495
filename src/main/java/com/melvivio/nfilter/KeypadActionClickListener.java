package com.melvivio.nfilter;

import android.view.View;

public class KeypadActionClickListener implements View.OnClickListener {
    public final KeypadActionView actionView;

    @Override
    public void onClick(View paramView)
    {
      KeypadActionView.applyState(this.actionView, 7265331176354107495L);
    }

    public KeypadActionClickListener(KeypadActionView paramActionView)
    {
      this.actionView = paramActionView;
    }
  }
