/*
 * On click, this hides the layout's popups first and then notifies its listeners with a fixed
 * constant, so listeners run after the popups are gone.
 */
package com.melvivio.nfilter;

import android.view.View;

public class LayoutActionClickListener
  implements View.OnClickListener
{
  public final KeypadLayout keypadLayout;

  @Override
  public void onClick(View paramView)
  {
    KeypadLayout.hidePopups(this.keypadLayout);
    KeypadLayout.notifyListeners(this.keypadLayout, -5743565934200411539L);
  }

  public LayoutActionClickListener(KeypadLayout paramKeypadLayout)
  {
    this.keypadLayout = paramKeypadLayout;
  }
}
