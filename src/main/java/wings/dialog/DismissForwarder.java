/*
 * Passes a dialog's dismissal on to its builder's dismissListener. The listener is read at dismiss
 * time, so a later change still counts, and a null listener makes dismissal do nothing here.
 */
package wings.dialog;

import android.content.DialogInterface;

class DismissForwarder implements DialogInterface.OnDismissListener {
    final BaseDialogBuilder owner;

    DismissForwarder(BaseDialogBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.owner.dismissListener != null) {
            this.owner.dismissListener.onDismiss(dialog);
        }
    }
}
