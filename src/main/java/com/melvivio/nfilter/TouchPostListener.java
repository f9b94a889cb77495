/*
 * On every touch event it posts a KeyboardHider for the touched view to the front of the layout
 * handler's queue, so the hider runs before other queued messages. Returning false leaves the
 * touch unconsumed.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class TouchPostListener implements View.OnTouchListener {

	public final SecureInputLayout owner;
	
	@Override
	public boolean onTouch (View v, MotionEvent event)
	{
		SecureInputLayout.getHandler(owner).postAtFrontOfQueue(new KeyboardHider(this, v));
		
		return false;
	}

	public TouchPostListener(SecureInputLayout eUtils) {
		owner = eUtils;
	}
}
