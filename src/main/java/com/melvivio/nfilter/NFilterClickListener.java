/*
 * Captures eight values at construction. On click it first marks the filter's input inactive, then
 * opens the keypad anchored at the clicked view with those values plus fixed arguments.
 */
package com.melvivio.nfilter;

import android.view.View;

public class NFilterClickListener
  implements View.OnClickListener
{
  public final NFilter filter;
  public final int code;
  public final String name;
  public final int version;
  public final String value;
  public final String label;
  public final int type;
  public final int flags;

  @Override
  public void onClick(View paramView)
  {
    NFilter.setInputActive(this.filter, false);
    // The version int is passed in its decimal String form (for example 3 becomes "3"). The
    // literals true, false and 1 are the same for every click.
    NFilter.openKeypad(this.filter, paramView, this.code, this.name, new StringBuilder().insert(0, "").append(this.version).toString(), this.value, this.label, this.type, true, false, 1, this.flags);
  }

  public NFilterClickListener(NFilter paramNFilter, int paramInt1, String paramString1, int paramInt2, String paramString2, String paramString3, int paramInt3, int paramInt4)
  {
    this.filter = paramNFilter;
    this.code = paramInt1;
    this.name = paramString1;
    this.version = paramInt2;
    this.value = paramString2;
    this.label = paramString3;
    this.type = paramInt3;
    this.flags = paramInt4;
  }
}
