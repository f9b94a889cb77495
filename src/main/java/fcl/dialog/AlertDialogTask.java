/*
 * Builds and shows a one- or two-button alert as a Runnable posted to a Handler, so the dialog is
 * created on that handler's thread. The static helpers pick a private constructor, which stores
 * the texts and listeners and sets mode. run() then switches on mode to choose the title and
 * buttons, keeps the shown dialog in the static currentDialog, and attaches any dismiss listener.
 * dismissCurrent() later closes whichever dialog was stored last, and xorDecode() and decode() are
 * separate string helpers.
 */
package fcl.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;

public class AlertDialogTask implements Runnable {

    /**
     * Holds only the most recently shown dialog; an earlier dialog still on screen is no longer
     * reachable through it.
     */
    public static AlertDialog currentDialog;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    String title;
    String message;
    String positiveText;
    String extraText;
    /**
     * Set by the constructor: 0 for message only, 1 for title and message, 2 for a custom positive
     * text, and 3 for OK and Cancel.
     */
    private int mode;
    DialogInterface.OnDismissListener dismissListener;

    public static void showMessage(Handler handler, String message) {
        AlertDialogTask task = new AlertDialogTask(message);
        handler.post(task);
    }

    public static void showTitledWithDismiss(Handler handler, String title, String message, DialogInterface.OnClickListener listener,
                      DialogInterface.OnDismissListener dismissListener) {
        AlertDialogTask task = new AlertDialogTask(title, message, listener);
        task.setDismissListener(dismissListener);
        handler.post(task);
    }

    public static void showWithDismiss(Handler handler, String title, String message, String btnText, DialogInterface.OnClickListener listener,
                      DialogInterface.OnDismissListener dismissListener) {
        AlertDialogTask task = new AlertDialogTask(title, message, btnText, listener);
        task.setDismissListener(dismissListener);
        handler.post(task);
    }


    /**
     * Shows the same dialog as showWithDismiss() but attaches no dismiss listener.
     */
    public static void show3(Handler handler, String title, String message, String btnText,
                      DialogInterface.OnClickListener listener) {
        AlertDialogTask task = new AlertDialogTask(title, message, btnText, listener);

        handler.post(task);
    }

    /**
     * Does nothing when no dialog has been shown yet. currentDialog is not cleared, so a second
     * call dismisses the same dialog again.
     */
    public static void dismissCurrent() {
        if (currentDialog == null) {
            return;
        }

        currentDialog.dismiss();
        // The listener is removed only after dismiss() has been called.
        currentDialog.setOnDismissListener(null);
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void run() {
        try {

            // Mode 0 and any unknown value use the fixed title resource; in mode 0
            // positiveListener is null, and that OK button still just closes the dialog.
            switch (mode) {
                case 0:
                default:
                    currentDialog =
                            new AlertDialog.Builder(KBApplication.G_5().j_3()).setTitle(R.string.alert_dialog_title).setMessage(message)
                                    .setPositiveButton(android.R.string.ok, positiveListener).show();
                    break;
                case 1:
                    currentDialog =
                            new AlertDialog.Builder(KBApplication.G_5().j_3()).setTitle(title).setMessage(message)
                                    .setPositiveButton(android.R.string.ok, positiveListener).show();
                    break;
                case 2:
                    currentDialog =
                            new AlertDialog.Builder(KBApplication.G_5().j_3()).setTitle(title).setMessage(message)
                                    .setPositiveButton(positiveText, positiveListener).show();
                    break;
                case 3:
                    currentDialog =
                            new AlertDialog.Builder(KBApplication.G_5().j_3()).setTitle(title).setMessage(message)
                                    .setPositiveButton(android.R.string.ok, positiveListener)
                                    .setNegativeButton(android.R.string.cancel, negativeListener).show();
                    break;
            }

            // The listener is attached only after show() has returned.
            if (dismissListener != null) {
                currentDialog.setOnDismissListener(dismissListener);
            }

        } catch (Exception e) {
          e.printStackTrace();

            // Calling it with a null dialog lets cleanup such as ResetFlagDismissListener clearing
            // DialogManager.showing still run when building or showing failed.
            if (dismissListener != null) {
                dismissListener.onDismiss(null);
            }
        }
    }

    private AlertDialogTask(String message) {
        this.message = message;
        mode = 0;
    }

    private AlertDialogTask(String title, String message, DialogInterface.OnClickListener listener) {
        this.title = title;
        this.message = message;
        this.positiveListener = listener;
        mode = 1;
    }

    private AlertDialogTask(String title, String message, String btnText, DialogInterface.OnClickListener listener) {
        this.title = title;
        this.message = message;
        this.positiveText = btnText;
        this.positiveListener = listener;
        mode = 2;
    }

    private AlertDialogTask(String title, String message, String btnText, DialogInterface.OnClickListener listener_1,
                    DialogInterface.OnClickListener listener_2) {
        this.title = title;
        this.message = message;
        this.positiveText = btnText;
        this.positiveListener = listener_1;
        this.negativeListener = listener_2;
        mode = 3;
    }

    /**
     * Walks the string from its last character toward the first in steps of two, XOR-ing the
     * character at i with 0x1e and the one before it with 0x7d. The key therefore depends on the
     * distance from the end: for length 3, indices 2 and 0 use 0x1e and index 1 uses 0x7d; for
     * length 4, indices 3 and 1 use 0x1e and indices 2 and 0 use 0x7d. A zero-length input skips
     * the loop and returns a zero-length result.
     */
    public static String xorDecode(String src) {
        int len = src.length();
        char[] dst = new char[len];

        for (int i = len - 1; i >= 0; i -= 2) {
            dst[i] = (char)(src.charAt(i) ^ 0x1e);

            if (i - 1 >= 0) {
                dst[i - 1] = (char)(src.charAt(i - 1) ^ 0x7d);
            } else {
                // Reached only for odd lengths, after index 0 has been handled as i.
                break;
            }
        }

        return new String(dst);
    }

    /**
     * Returns exactly what xorDecode() returns.
     */
    public static String decode(String text) { return xorDecode(text); }
}
