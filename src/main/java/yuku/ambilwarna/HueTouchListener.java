package yuku.ambilwarna;

import android.view.MotionEvent;
import android.view.View;

// Touch on the hue bar of AmbilWarnaView: top is hue 360, bottom 0.
class HueTouchListener implements View.OnTouchListener {
	final AmbilWarnaView view;

	HueTouchListener(AmbilWarnaView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_UP) {
			float y = Math.min(Math.max(event.getY(), 0.f), view.hueView.getMeasuredHeight() - 0.001f);
			float hue = 360.f - 360.f / view.hueView.getMeasuredHeight() * y;
			if (hue == 360.f) hue = 0.f;
			view.setHue(hue);
			view.satView.setHue(view.getHue());
			view.updateHueCursor();
			view.newColor.setBackgroundColor(view.getColor());
			view.updateOverlayGradient();
			return true;
		}
		return false;
	}
}
