/*
 * On click, this reapplies the keypad view's current mode through applyState, then calls
 * notifyModeChange with 1000L. Both are static helpers that take the view as their first argument.
 */
package com.melvivio.nfilter;

import android.view.View;

public class DelayedClickListener implements View.OnClickListener {
    public final SecureKeypadView2 panel;

    @Override
    public void onClick(View paramView)
    {
      SecureKeypadView2.applyState(this.panel, SecureKeypadView2.getCurrentMode(this.panel));
      SecureKeypadView2.notifyModeChange(this.panel, 1000L);
    }

    public DelayedClickListener(SecureKeypadView2 paramPanel)
    {
      this.panel = paramPanel;
    }
  }
