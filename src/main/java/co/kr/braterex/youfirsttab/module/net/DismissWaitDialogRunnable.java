/*
 * Runnable that dismisses the manager's alert dialog and clears the field. Any exception,
 * including one from a null dialog, is only logged.
 */
package co.kr.braterex.youfirsttab.module.net;

class DismissWaitDialogRunnable implements Runnable {
	final NetConnectionManager manager;

	@Override
	public void run() {
		try {
			this.manager.alertDialog.dismiss();
			this.manager.alertDialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	DismissWaitDialogRunnable(NetConnectionManager manager) {
		this.manager = manager;
	}
}
