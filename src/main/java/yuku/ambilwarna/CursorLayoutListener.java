package yuku.ambilwarna;

import android.view.View;
import android.view.ViewTreeObserver;

// Places the cursors of AmbilWarnaView once its views are laid out.
class CursorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final AmbilWarnaView owner;
	final View view;

	CursorLayoutListener(AmbilWarnaView owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		owner.updateHueCursor();
		owner.updateSatValTarget();
		view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}
}
