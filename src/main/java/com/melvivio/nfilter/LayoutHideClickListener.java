/*
 * On click, this sets the layout's container to GONE, which also frees its space in the parent. It
 * then notifies listeners with a constant different from LayoutActionClickListener's.
 */
package com.melvivio.nfilter;

import android.view.View;

public class LayoutHideClickListener implements View.OnClickListener {
    public final KeypadLayout keypadLayout;

    @Override
    public void onClick(View paramView)
    {
      KeypadLayout.getContainer(this.keypadLayout).setVisibility(View.GONE);
      KeypadLayout.notifyListeners(this.keypadLayout, 203009789166367937L);
    }

    public LayoutHideClickListener(KeypadLayout paramKeypadLayout)
    {
      this.keypadLayout = paramKeypadLayout;
    }
  }
