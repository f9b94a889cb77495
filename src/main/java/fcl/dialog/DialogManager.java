/*
 * Lets only one message dialog through at a time by using the static showing flag. Each show
 * method sets the flag and posts an AlertDialogTask. The flag is cleared again by a button click
 * through ResetFlagClickListener or ChainedClickListener, by the shared dismiss listener, or by
 * dismiss(). Calls made while the flag is set are dropped, not queued.
 */
package fcl.dialog;

import android.content.DialogInterface;
import android.os.Handler;

public class DialogManager {

    static DialogInterface.OnClickListener pendingClickListener;
    static boolean showing = false; // 이 값이 false 일 때만 다이얼로그 소비하고 다이얼로그를 show()한다.

    public static DialogInterface.OnDismissListener dismissListener = new ResetFlagDismissListener();

    public static void show(Handler handler, String msg) {
        if (showing) {
            return;
        }
        showing = true;
        AlertDialogTask.showTitledWithDismiss(handler, null, msg, new ResetFlagClickListener(), dismissListener);
    }

    public static void showWithClickListener(Handler handler, String msg, String btn ,
                               DialogInterface.OnClickListener clickListener) {
        if (showing) {
            return;
        }
        showing = true;
        pendingClickListener = clickListener;
        AlertDialogTask.showWithDismiss(handler, null, msg, btn, new ChainedClickListener(), dismissListener);

    }

    public static void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        AlertDialogTask.dismissCurrent();
    }

}
