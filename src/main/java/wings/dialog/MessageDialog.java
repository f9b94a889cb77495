/*
 * Factory methods for BaseDialogBuilder dialogs with a title, a message and up to three buttons.
 * All buttons of a dialog share the one listener given, so the listener tells them apart by its
 * which argument: -1 positive, -2 negative, -3 neutral. The factories return the builder unshown,
 * and the caller calls show().
 */
package wings.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import co.kr.braterex.youfirsttab.module.settings.Subscription;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AssistantCode;

public class MessageDialog extends BaseDialogBuilder {
    public MessageDialog(Activity activity) {
        super(activity);
    }

    /**
     * Leaves the dialog cancelable; VersionCheckTask turns that off after calling this.
     */
    public static MessageDialog newTwoButtonDialog(Activity activity, String title, String message, String positiveButtonText, String negativeButtonText, DialogInterface.OnClickListener listener) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(positiveButtonText, listener);
        dialog.setNegativeButton(negativeButtonText, listener);
        return dialog;
    }

    /**
     * One caller-labelled button, and the back key cannot cancel the dialog.
     */
    public static MessageDialog newPositiveDialog(Activity activity, String title, String message, String positiveButtonText, DialogInterface.OnClickListener listener) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(positiveButtonText, listener);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Takes no button text, yet gives two buttons with fixed labels and the question icon, and
     * cannot be cancelled.
     */
    public static MessageDialog newNonCancelableDialog(Activity activity, String title, String message, DialogInterface.OnClickListener listener) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(AssistantCode.decodeString(""), listener);
        dialog.setNegativeButton(Subscription.decode(""), listener);
        dialog.setIconFrom(DialogIcons.QUESTION);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * One positive button with a fixed label and the info icon, not cancelable.
     */
    public static MessageDialog newInfoDialog(Activity activity, String title, String message, DialogInterface.OnClickListener listener) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(AssistantCode.decodeString(""), listener);
        dialog.setIconFrom(DialogIcons.INFO);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * The only factory here with a neutral button; all three labels come from the caller, and the
     * dialog stays cancelable.
     */
    public static MessageDialog newNeutralDialog(Activity activity, String title, String message, String positiveButtonText, String negativeButtonText, String neutralButtonText, DialogInterface.OnClickListener listener) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(positiveButtonText, listener);
        dialog.setNegativeButton(negativeButtonText, listener);
        dialog.setNeutralButton(neutralButtonText, listener);
        return dialog;
    }
}
