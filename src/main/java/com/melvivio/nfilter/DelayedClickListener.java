package com.melvivio.nfilter;

import android.view.View;

public class DelayedClickListener implements View.OnClickListener {
    public final KeypadPanel panel;

    @Override
    public void onClick(View paramView)
    {
      KeypadPanel.applyValue(this.panel, KeypadPanel.getCurrentValue(this.panel));
      KeypadPanel.scheduleUpdate(this.panel, 1000L);
    }

    public DelayedClickListener(KeypadPanel paramPanel)
    {
      this.panel = paramPanel;
    }
  }
