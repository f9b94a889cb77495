/*
 * Runnable that asks the NetStateListener's manager to show a dialog whose clicks are handled by a
 * ReconnectClickListener built from this runnable.
 */
package co.kr.braterex.youfirsttab.module.net;

import app.buffer.ByteBlock;

class ReconnectRunnable implements Runnable {
	final NetStateListener listener;

	@Override
	public void run() {
		this.listener.manager.showDialog(ByteBlock.xorDecode(""), new ReconnectClickListener(this));
	}

	ReconnectRunnable(NetStateListener listener) {
		this.listener = listener;
	}
}
