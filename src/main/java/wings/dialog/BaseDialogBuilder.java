/*
 * Builds an AlertDialog whose dismissal goes through one DismissForwarder, which calls whatever
 * dismissListener holds at that moment.
 */
package wings.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public abstract class BaseDialogBuilder extends AlertDialog.Builder {
    private Activity activity;
    private AlertDialog dialog;
    DialogInterface.OnDismissListener dismissListener = null;
    private DialogInterface.OnDismissListener internalDismissListener = new DismissForwarder(this);

    protected BaseDialogBuilder(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public AlertDialog show() {
        // Only this method records the dialog for getDialog; showWithDismissListener returns its
        // dialog without storing it.
        this.dialog = super.show();
        this.dialog.setOnDismissListener(this.internalDismissListener);
        return this.dialog;
    }

    public AlertDialog showWithDismissListener(DialogInterface.OnDismissListener listener) {
        AlertDialog d = super.show();
        // Set before the forwarder is attached, so the first dismissal already reaches this
        // listener.
        this.dismissListener = listener;
        d.setOnDismissListener(this.internalDismissListener);
        return d;
    }

    public void setIconFrom(DialogIcons icon) {
        setIcon(DialogIcons.valueOf(icon));
    }

    public AlertDialog getDialog() {
        return this.dialog;
    }
}
