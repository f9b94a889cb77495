/*
 * Dialog click listener that, for any button, reconnects the NetStateListener2's connection with
 * its stored callback, passing true.
 */
package co.kr.braterex.youfirsttab.module.net;

import android.content.DialogInterface;

class RetryOkListener implements DialogInterface.OnClickListener {

	final NetStateListener2 listener;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.listener.connection.connect(this.listener.connection.callback, true);
	}

	RetryOkListener(NetStateListener2 val) {
		this.listener = val;
	}

}
