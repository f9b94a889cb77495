/*
 * Cancels the serial-number activity when clicked. It removes pending handler messages 100 and
 * 200, puts error code 110 into the activity's intent, returns it with result 0 and finishes.
 */
package com.melvivio.nfilter;

import android.content.Intent;
import android.view.View;

public class CancelSerialListener implements View.OnClickListener {

	public final NFilterSerialNum owner;
	
	@Override
	public void onClick(View v) {
		owner.handler.removeMessages(100);
		owner.handler.removeMessages(200);
				
		Intent resultIntent = owner.getIntent();
		
		resultIntent.putExtra(ResourceStrings.decodeString(""), 110);	//set result error code
		// Result 0 equals Activity.RESULT_CANCELED; the error extra travels with that cancel.
		owner.setResult(0, resultIntent);
		owner.finish();
	}

	public CancelSerialListener(NFilterSerialNum mNFilterSerialNum) {
		owner = mNFilterSerialNum;
	}
}
