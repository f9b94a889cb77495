/*
 * Handles the positive button of a dialog owned by NFilterViewManager: it closes the manager's
 * dialog if it is showing, clears the reference, and reports code 990 to the manager.
 */
package com.melvivio.nfilter;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnClickListener {
    public final NFilterViewManager viewManager;

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
      // -1 is DialogInterface.BUTTON_POSITIVE; any other button does nothing.
      if (paramInt == -1)
      {
        if (this.viewManager.dialog != null && this.viewManager.dialog.isShowing())
        {
          this.viewManager.dialog.dismiss();
          paramDialogInterface.dismiss();
          this.viewManager.dialog = null;
        }
        // This runs even when no dialog was showing, so 990 is reported on every positive press.
        this.viewManager.notifyError(990);
      }
    }

    public DialogDismissListener(NFilterViewManager paramNFilterViewManager)
    {
      this.viewManager = paramNFilterViewManager;
    }
  }
