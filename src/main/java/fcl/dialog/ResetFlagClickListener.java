/*
 * Clears DialogManager.showing on a button click so that the next message can be shown.
 */
package fcl.dialog;

import android.content.DialogInterface;

class ResetFlagClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogManager.showing = false;
    }
}
