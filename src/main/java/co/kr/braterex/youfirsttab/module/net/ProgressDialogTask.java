/*
 * Runnable that, if the request's timerScheduled flag is still true when it runs, creates a wait
 * dialog with the request's message, stores it on the request and shows it.
 */
package co.kr.braterex.youfirsttab.module.net;

import fcl.dialog.ActiveProgressDialog;

class ProgressDialogTask implements Runnable {
    final NetRequest request;

     ProgressDialogTask(NetRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        if (this.request.timerScheduled) {
            this.request.waitDialog = new ActiveProgressDialog(null, this.request.waitMessage, 0, 1000, null, null);
            this.request.waitDialog.show();
        }
    }
}
