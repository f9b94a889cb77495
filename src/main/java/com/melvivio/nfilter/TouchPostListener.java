package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class TouchPostListener implements View.OnTouchListener {

	public final SecureInputLayout3 owner;
	
	@Override
	public boolean onTouch (View v, MotionEvent event)
	{
		owner.handler.postAtFrontOfQueue(new TouchInputHider(this, v));
		
		return false;
	}

	public TouchPostListener(SecureInputLayout3 eUtils) {
		owner = eUtils;
	}
}
