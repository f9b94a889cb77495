package yuku.ambilwarna;

import android.view.MotionEvent;
import android.view.View;

// Touch on the saturation/brightness square of AmbilWarnaView.
class SatValTouchListener implements View.OnTouchListener {
	final AmbilWarnaView view;

	SatValTouchListener(AmbilWarnaView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_UP) {
			float x = Math.min(Math.max(event.getX(), 0.f), view.satView.getMeasuredWidth());
			float y = Math.min(Math.max(event.getY(), 0.f), view.satView.getMeasuredHeight());
			view.setSat(1.f / view.satView.getMeasuredWidth() * x);
			view.setVal(1.f - 1.f / view.satView.getMeasuredHeight() * y);
			view.updateSatValTarget();
			view.newColor.setBackgroundColor(view.getColor());
			view.updateOverlayGradient();
			return true;
		}
		return false;
	}
}
