/*
 * Writes each transaction's buffer to the socket's output stream on the calling thread and reports
 * failures on the main thread through MainHandler. A timeout shows an alert if the user is logged
 * in and then reports SEND_FAILED. Any other exception whose message equals a decoded text reports
 * CONNECTION_LOST to the connection and sets closed; otherwise it reports SEND_FAILED. setClosed
 * also sets closed and closes the stream, and awaitClosed loops until closed is true.
 */
package app.net;

import android.app.AlertDialog;

import app.buffer.ByteBlock;
import app.buffer.Formatter;
import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import java.io.DataOutputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class RequestWriter {

	private ArrayList<Transaction<?>> pending;

	private boolean paused = false;
	private boolean closed = false;
	private DataOutputStream output;
	private PacketSender callback = null;
	private SocketClient connection;

	public void setClosed(boolean closed) {
		this.closed = closed;
		if (output != null) {
			try {
				output.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Wraps connection.socket's output stream once, so the socket must already be connected; any
	 * failure here propagates to the caller.
	 */
	public RequestWriter(SocketClient connection, PacketSender callback) throws Exception {
		this.connection = connection;
		pending = new ArrayList<Transaction<?>>();
		output = new DataOutputStream(this.connection.socket.getOutputStream());
		this.callback = callback;
	}
	public void setPaused(boolean paused) {
		this.paused = paused;
	}
	public void send(final Transaction<? extends Packet> transaction) {
		if (transaction == null) return;
		final ByteBlock buffer = transaction.getSecondary().getBuffer();
		try {
			output.write(buffer.getData());
		} catch (SocketTimeoutException e) {
			MainHandler.getMainHandler().post(() -> {
				if (LoginManager.getInstance().isLoggedIn()) {
					new AlertDialog.Builder(KBApplication.getInstance().getCurrentActivity())
							.setTitle(R.string.alert_dialog_title)
							.setMessage(NFilterFromActivityObject.getAlertMessage(""))
							.setPositiveButton(android.R.string.ok, null)
							.show();
				}
				transaction.onError(FWNetError.SEND_FAILED);
			});
		} catch (Exception e) {
			MainHandler.getMainHandler().post(() -> {
				if (Formatter.xorDecodeTwo("").equals(e.getMessage())) {
					connection.handleError(FWNetError.CONNECTION_LOST);
					closed = true;
				} else {
					transaction.onError(FWNetError.SEND_FAILED);
				}
			});
		} finally {
			// The callback runs after every attempt, whether the write succeeded or failed,
			// without waiting for the posted error handlers.
			if (callback != null) {
				callback.send(transaction);
			}
			LoginManager.getInstance().isLoggedIn();
		}
	}
	public void awaitClosed() {
		while (!closed) {				
			if (!paused) {
				pending.size();										
			}
		}
	}


	public boolean getPaused() {
		return paused;
	}

	public boolean getClosed() {
		return closed;
	}

	// XORs characters from the end with two alternating keys
	public static String xorDecode(String s){
		int n = s.length();
		char[] a = new char[n];
		for(int i = n - 1; i >= 0; ){
			a[i] = (char) (s.charAt(i) ^ 0x73);
			i--;
			if(i >= 0){
				a[i] = (char) (s.charAt(i) ^ 0x27);
				i--;
			}
		}
		return new String(a);
	}

	public static String decode(String text) { return xorDecode(text); }
}
