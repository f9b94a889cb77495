/*
 * Consumes every back-key event, both down and up, by returning true so that it goes no further;
 * other keys return false and are handled as usual.
 */
package fcl.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener{
	final ProgressAlertDialog dialog;
	BackKeyListener(ProgressAlertDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}
}
