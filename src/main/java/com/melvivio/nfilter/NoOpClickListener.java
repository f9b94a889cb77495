/*
 * A click listener with an empty onClick; it keeps the SecureKeypadView2 it was given but never
 * reads it.
 */
package com.melvivio.nfilter;

import android.view.View;

public class NoOpClickListener
  implements View.OnClickListener
{
  public final SecureKeypadView2 keypadView;

  @Override
  public void onClick(View paramView)
  {
  }

  public NoOpClickListener(SecureKeypadView2 paramSecureKeypadView2)
  {
    this.keypadView = paramSecureKeypadView2;
  }
}
