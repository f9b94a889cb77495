/*
 * Finishes a CertificateRequester connect attempt: on success it passes the requester to its
 * stored callback, otherwise it closes all progress dialogs and shows an alert on the current
 * activity whose OK button only dismisses it.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import android.app.AlertDialog;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import fcl.dialog.ActiveProgressDialog;
import wings.codec.PathUtil;

class ErrorAlertRunnable implements Runnable
{
	final CertificateRequester requester;
	private boolean success;

	@Override
	public void run()
	{
		if (this.success)
		{
			// Relies on connectAndVerify having set the callback before the connect started.
			requester.callback.onResult(requester);
			return;
		}
		
		ActiveProgressDialog.dismissAll();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(KBApplication.getInstance().getCurrentActivity());
		builder.setTitle(R.string.alert_dialog_title);
		builder.setMessage(PathUtil.unscramble(""));
		builder.setPositiveButton(android.R.string.ok, null);
		builder.show();
	}
	
	ErrorAlertRunnable(CertificateRequester certificateRequester, boolean success)
	{
		this.requester = certificateRequester;
		this.success = success;
	}

}
