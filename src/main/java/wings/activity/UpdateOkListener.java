/*
 * Handles the buttons of the update dialog shown when only the third version part is newer:
 * positive opens the store page, and any other button reports onResult(false) to the task's
 * callback.
 */
package wings.activity;

import android.content.DialogInterface;

class UpdateOkListener implements DialogInterface.OnClickListener {
    final VersionCheckTask task;

    UpdateOkListener(VersionCheckTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE.
        if (which == -1) {
            AppUtils.openStorePage(this.task.context);
        } else {
            this.task.target.onResult(false);
        }
    }
}
