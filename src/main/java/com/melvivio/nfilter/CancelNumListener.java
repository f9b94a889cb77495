/*
 * Cancels the number-input activity when clicked. It drops queued handler messages 100 and 200,
 * writes error code 110 into the activity's own intent, sets result 0 and finishes.
 */
package com.melvivio.nfilter;

import android.content.Intent;
import android.view.View;

public class CancelNumListener implements View.OnClickListener {
	
	public final NFilterNum owner;
	
	@Override
	public void onClick(View v) {
		owner.handler.removeMessages(100);
		owner.handler.removeMessages(200);
				
		Intent resultIntent = owner.getIntent();
		
		resultIntent.putExtra(IntentStrings.decodeString(""), 110);	//set result error code
		// Result code 0 is Activity.RESULT_CANCELED, so the caller sees a cancel that carries the
		// 110 extra.
		owner.setResult(0, resultIntent);
		owner.finish();
		
	}

	public CancelNumListener(NFilterNum owner) {
		this.owner = owner;
	}
}
