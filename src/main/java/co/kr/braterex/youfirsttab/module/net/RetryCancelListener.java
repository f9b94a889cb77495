/*
 * Dialog click listener that, whichever button is pressed, reconnects the listener's manager with
 * its stored callback, passing false.
 */
package co.kr.braterex.youfirsttab.module.net;

import android.content.DialogInterface;

class RetryCancelListener implements DialogInterface.OnClickListener {

	final NetStateListener listener;

	@Override
	public void onClick(DialogInterface dialog, int which) {

		this.listener.manager.connect(this.listener.manager.callback, false);
	}

	RetryCancelListener(NetStateListener val) {
		this.listener = val;
	}

}
