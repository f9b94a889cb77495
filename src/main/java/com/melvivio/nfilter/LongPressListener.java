/*
 * On a long click it replaces any queued message 0 on the owner's handler with one new message.
 * Returning true consumes the event, so no normal click follows.
 */
package com.melvivio.nfilter;

import android.view.View;

public class LongPressListener implements View.OnLongClickListener {

	public final NFilterViewManager owner; 
	
	@Override
	public boolean onLongClick(View v) {
		
		owner.handler.removeMessages(0);
		owner.handler.sendEmptyMessage(0);
		
		return true;
	}

	public LongPressListener(NFilterViewManager target) {
		owner = target;
	}
}
