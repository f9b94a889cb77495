/*
 * Callbacks through which a dialog reports a confirm or a cancel, passing itself along.
 */
package co.kr.braterex.youfirsttab.manager.dialog;

import androidx.fragment.app.DialogFragment;

public interface DialogActionListener {

    void onDialogConfirm(DialogFragment dialog);
    void onDialogCancel(DialogFragment dialog);
}
