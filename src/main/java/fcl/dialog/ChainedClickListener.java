/*
 * Forwards a button click to DialogManager.pendingClickListener, then clears DialogManager.showing
 * so another dialog may be shown.
 */
package fcl.dialog;

import android.content.DialogInterface;

class ChainedClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogManager.pendingClickListener.onClick(dialog, which);

        DialogManager.showing = false;
    }
}
