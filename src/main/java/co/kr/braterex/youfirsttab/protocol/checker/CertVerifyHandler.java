/*
 * Reacts to a certificate check result for a CertificationFlow. A VALID result signs with the
 * returned data and then requests verification with the stored token. Every other result shows a
 * non-cancelable alert built on the current activity; its OK button hands control to a listener
 * for NEEDS_CONFIRM and REJECTED, and only dismisses the alert otherwise.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import android.app.AlertDialog;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationData;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationManager;

class CertVerifyHandler implements CertificationManager.CertVerifyListener
{
	final CertificationFlow owner;
	final String token;

	CertVerifyHandler(CertificationFlow certificationFlow, String string)
	{
		this.owner = certificationFlow;
		this.token = string;
	}

	@Override
	public void onCertVerify(CertificationManager.CertVerifyResult result, CertificationData param, String title, String message)
	{
		AlertDialog.Builder builder = null;
		
		// A null result makes the enum switch throw a NullPointerException.
		switch (result)
		{
		case NEEDS_CONFIRM:
			builder = new AlertDialog.Builder(KBApplication.getInstance().getCurrentActivity());
			builder.setTitle(title);
			builder.setMessage(message);
			// Non-cancelable, so the dialog closes only through OK, which passes this handler and
			// the certificate data to the click listener.
			builder.setCancelable(false);
			builder.setPositiveButton(android.R.string.ok, new CertificationDialogClickListener(this, param));
			builder.show();
			return;
			
		case VALID:
			// Signing runs first, so the verification request below is sent only after
			// signWithCertificate has returned.
			owner.signWithCertificate(param);
			owner.requestVerification(token, false);
			return;
			
		case REJECTED:
			builder = new AlertDialog.Builder(KBApplication.getInstance().getCurrentActivity());
			builder.setTitle(title);
			builder.setMessage(message);
			builder.setCancelable(false);
			builder.setPositiveButton(android.R.string.ok, new ConfirmClickListener(this));
			builder.show();
			return;
			
		default:
			builder = new AlertDialog.Builder(KBApplication.getInstance().getCurrentActivity());
			builder.setTitle(title);
			builder.setMessage(message);
			builder.setCancelable(false);
			builder.setPositiveButton(android.R.string.ok, null);
			builder.show();
			return;
		}
	}
}
