/*
 * Gesture callbacks that react to nothing: every boolean callback returns false and both void
 * callbacks are empty. Returning false tells a GestureDetector the event was not consumed, so
 * touch handling falls to the view's other listeners. The owner reference is kept but not read.
 */
package com.melvivio.nfilter;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SimpleGestureListener implements GestureDetector.OnGestureListener {

	public final NFilterViewManager owner;
	
	@Override
	public boolean onDown(MotionEvent motionevent) {
		return false;
	}

	
	@Override
	public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
		return false;
	}

	
	@Override
	public void onLongPress(MotionEvent motionevent) {
	}

	
	@Override
	public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
		return false;
	}

	
	@Override
	public void onShowPress(MotionEvent motionevent) {
	}

	
	@Override
	public boolean onSingleTapUp(MotionEvent motionevent) {
		return false;
	}

	public SimpleGestureListener(NFilterViewManager nFilter) {
		owner = nFilter;
	}
}
