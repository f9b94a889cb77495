/*
 * A dialog button listener with an empty onClick. PopupDialog uses it on the confirm dialog's
 * positive button, which then only closes the dialog.
 */
package com.melvivio.nfilter;

import android.content.DialogInterface;

public class NoOpDialogListener
  implements DialogInterface.OnClickListener
{
  public final PopupDialog dialog;

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }

  public NoOpDialogListener(PopupDialog paramPopupDialog)
  {
    this.dialog = paramPopupDialog;
  }
}
