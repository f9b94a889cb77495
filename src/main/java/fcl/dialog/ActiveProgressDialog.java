/*
 * Keeps at most one progress dialog on screen across all instances and counts show requests, so
 * the dialog closes only after as many dismiss calls as show calls. currentInstance and openCount
 * are static and shared by every instance. show() displays a dialog only when none is open, and
 * dismiss() counts down and closes the displayed one at zero. dismissAll() forces the count to one
 * so that its dismiss() closes the dialog at once.
 */
package fcl.dialog;

import android.content.DialogInterface;

public class ActiveProgressDialog extends ProgressAlertDialog {

    private static ActiveProgressDialog currentInstance;
    private static int openCount;

    public static void dismissAll() {
        if (currentInstance != null) {
            try {
                // Setting the count to one makes the following dismiss() reach zero and close the
                // dialog, however many shows are still outstanding.
                openCount = 1;
                currentInstance.dismiss();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    public void dismiss() {
        // Example: show() twice gives openCount 2 with one dialog on screen; the first dismiss()
        // leaves 1 and keeps it open, and the second reaches 0 and closes it.
        openCount--;

        if (openCount <= 0) {
            try {
                if (currentInstance != null && currentInstance != this) {
                    // the one on screen is closed, also when the last dismiss comes to another instance
                    currentInstance.dismiss();
                } else {
                    super.dismiss();
                }
            } catch (Exception e) {
              e.printStackTrace();
            }

            // Reset after closing because the nested dismiss() through currentInstance can take
            // the count below zero.
            openCount = 0;
            currentInstance = null;
        }
    }

    @Override
    public void show() {
        if (currentInstance == null && openCount == 0) {
            try {
                super.show();
                currentInstance = this;
            } catch (Exception e) {
              e.printStackTrace();
            }
        }

        // Counted even when a dialog was already open or super.show() threw, so each show() needs
        // its own matching dismiss().
        openCount++;
    }

    public static boolean hasActiveInstance() {
        return (currentInstance != null);
    }

	public ActiveProgressDialog(String title, String message, int style,
			int maxProgress, String button1Text, DialogInterface.OnClickListener button1Listener, String button2Text,
			DialogInterface.OnClickListener button2Listener) {
		super(title, message, style, maxProgress, button1Text, button1Listener, button2Text, button2Listener);

	}

	public ActiveProgressDialog(String title, String message, int style,
			int maxProgress, DialogInterface.OnClickListener button1Listener,
			DialogInterface.OnClickListener button2Listener) {
		super(title, message, style, maxProgress, button1Listener, button2Listener);
	}

}
