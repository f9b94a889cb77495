/*
 * Cancels pending message 0 on the keypad handler when a touch ends, since action 1 is
 * MotionEvent.ACTION_UP. It returns false so the touch is not consumed.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class TouchDismissListener implements View.OnTouchListener {
	
	public final KeypadLayout owner;

	public TouchDismissListener(KeypadLayout keypadLayout) {
		owner = keypadLayout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == 1) {
			owner.handler.removeMessages(0);
		}
		return false;
	}

}
