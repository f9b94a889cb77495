package com.melvivio.nfilter;

import android.view.View;

public class LayoutActionClickListener
  implements View.OnClickListener
{
  public final KeypadLayout keypadLayout;

  @Override
  public void onClick(View paramView)
  {
    KeypadLayout.dismissPopups(this.keypadLayout);
    KeypadLayout.dispatchKeyPress(this.keypadLayout, -5743565934200411539L);
  }

  public LayoutActionClickListener(KeypadLayout paramKeypadLayout)
  {
    this.keypadLayout = paramKeypadLayout;
  }
}
