/*
 * Runnable that dismisses the manager's progress dialog if one exists and then clears the field. A
 * dismiss that throws is only logged and leaves the field set.
 */
package co.kr.braterex.youfirsttab.module.net;

class DismissLoadingDialogRunnable implements Runnable {
	final NetConnectionManager manager;

	@Override
	public void run() {
		if (this.manager.progressDialog != null) {
			try {
				this.manager.progressDialog.dismiss();
				this.manager.progressDialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	DismissLoadingDialogRunnable(NetConnectionManager manager) {
		this.manager = manager;
	}
}
