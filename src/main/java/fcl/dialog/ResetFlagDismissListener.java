/*
 * Clears DialogManager.showing when the dialog closes, or when AlertDialogTask reports a failed
 * show.
 */
package fcl.dialog;

import android.content.DialogInterface;

class ResetFlagDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogManager.showing = false;
    }
}
