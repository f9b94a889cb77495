/*
 * On click it builds the result of the serial-number activity and finishes it, but only when the
 * owner's resultCode is non-zero. Otherwise the click only logs and, in record mode, commits. The
 * result intent receives the cipher data, an optionally decrypted copy, the extra id, status,
 * serial index, result code, pending flag, raw bytes and token under decoded keys. It is then
 * returned with RESULT_OK. Queued handler messages 100 and 200 are removed before finishing.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.view.View;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class SubmitClickListener implements View.OnClickListener {

	public final NFilterSerialNum owner;

	@Override
	public void onClick(View view) {

		NFilterLOG.i(CryptoStrings.decodeString(""), IntentStrings.decodeString(""));
		NFilterLOG.i(CryptoStrings.decodeString(""), IntentStrings.decodeString("") + owner.resultCode);

		// Runs before the resultCode check, so it happens even when the click does not finish the
		// activity.
		if(NFilterSerialNum.isRecordMode(owner))
		{
			(new IntentStrings(owner)).commit(false);
		}

		if ( owner.resultCode != 0 ) {

			// putExtra overwrites any earlier value under the same key, so where a key below
			// matches this one, the later put wins.
			NFilterSerialNum.getResultIntent(owner).putExtra(CryptoStrings.decodeString(""),
					owner.cipherData);

			// Decrypts only when a secret exists. new String(byte[]) uses the platform default
			// charset.
			if ( NFilterSerialNum.getSecret(owner) != null ) {
				byte[] cipherData = NFilterUtils.getInstance().decrypt(owner.cipherData);
				NFilterSerialNum.getResultIntent(owner).putExtra(IntentStrings.decodeString(""), new String(cipherData));
			}

			NFilterLOG.i(CryptoStrings.decodeString(""), IntentStrings.decodeString("") + NFilterSerialNum.isSecure(owner));

			// Both branches store the same cipherData; isSecure only chooses the key.
			if (NFilterSerialNum.isSecure(owner))
			{
				NFilterLOG.i(CryptoStrings.decodeString(""), IntentStrings.decodeString("") + owner.cipherData);
				NFilterSerialNum.getResultIntent(owner).putExtra(CryptoStrings.decodeString(""),
						owner.cipherData);
			}
			else
			{
				NFilterLOG.i(IntentStrings.decodeString(""), CryptoStrings.decodeString("") + owner.cipherData);

				NFilterSerialNum.getResultIntent(owner).putExtra(IntentStrings.decodeString(""),
						owner.cipherData);
			}

			// Added only when an extra id exists, so a receiver must allow it to be missing.
			if (NFilterSerialNum.hasExtraId(owner))
			{
				NFilterLOG.i(CryptoStrings.decodeString(""), IntentStrings.decodeString("") + NFilterSerialNum.getExtraId(owner));
				NFilterSerialNum.getResultIntent(owner).putExtra(CryptoStrings.decodeString(""),
						NFilterSerialNum.getExtraId(owner));
			}

			NFilterSerialNum.getResultIntent(owner).putExtra(IntentStrings.decodeString(""),
					NFilterSerialNum.getStatus(owner));
			NFilterSerialNum.getResultIntent(owner).putExtra(CryptoStrings.decodeString(""),
					owner.serialIndex);
			NFilterLOG.i(IntentStrings.decodeString(""), CryptoStrings.decodeString("") + owner.serialIndex);
			NFilterSerialNum.getResultIntent(owner).putExtra(IntentStrings.decodeString(""),
					owner.resultCode);
			NFilterSerialNum.getResultIntent(owner).putExtra(CryptoStrings.decodeString(""),
					owner.pendingFlag);

			// Included only when raw bytes are present, decoded with the default charset.
			if ( NFilterSerialNum.getRawBytes(owner) != null ) {
				NFilterSerialNum.getResultIntent(owner).putExtra(IntentStrings.decodeString(""), new String (NFilterSerialNum.getRawBytes(owner)));
			}

			NFilterSerialNum.getResultIntent(owner).putExtra(CryptoStrings.decodeString(""), NFilterSerialNum.getToken(owner));

			// Stored as a long, so the receiver must read it with getLongExtra.
			NFilterSerialNum.getResultIntent(owner).putExtra(IntentStrings.decodeString(""), -2515736638855147762L);
			// RESULT_OK is -1; the cancel listeners in this package return 0 instead.
			owner.setResult(Activity.RESULT_OK, NFilterSerialNum.getResultIntent(owner));

	        NFilterLOG.i(CryptoStrings.decodeString(""), IntentStrings.decodeString(""));
		    // getStringExtra returns null when the value under that key is not a String, for
		    // example the byte[] cipher data.
		    NFilterLOG.i(CryptoStrings.decodeString(""), IntentStrings.decodeString("") + NFilterSerialNum.getResultIntent(owner).getStringExtra(CryptoStrings.decodeString("")));
	        NFilterLOG.i(IntentStrings.decodeString(""), CryptoStrings.decodeString("") + NFilterSerialNum.getResultIntent(owner).getStringExtra(IntentStrings.decodeString("")));
	        NFilterLOG.i(CryptoStrings.decodeString(""), IntentStrings.decodeString("") + NFilterSerialNum.getResultIntent(owner).getIntExtra(CryptoStrings.decodeString(""), 0));

	        // Removed just before finish so those queued messages are not handled for a finished
	        // activity.
	        owner.handler.removeMessages(100);
			owner.handler.removeMessages(200);

			owner.finish();
		}
	}

	public SubmitClickListener(NFilterSerialNum owner) {
		this.owner = owner;
	}

}
