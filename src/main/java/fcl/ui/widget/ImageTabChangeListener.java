/*
 * Shows an ImageTab's child for the newly selected index, hides the old one, and then passes the
 * new index to the tab's listener.
 */
package fcl.ui.widget;

import android.view.View;

class ImageTabChangeListener implements ChangeListener {
	final ImageTab tab;
	
	@Override
	public void onChanged(int oldIndex, int newIndex) {
		// Children are offset by one, so index 0 maps to child 1; child 0 is never hidden or shown
		// here.
		View oldView = tab.getChildAt(oldIndex + 1);
		View newView = tab.getChildAt(newIndex + 1);
		if (oldView != null) {
			oldView.setVisibility(View.GONE);
		}
		if (newView != null) {
			newView.setVisibility(View.VISIBLE);
		}
		
		if (tab.changeListener != null) {
			tab.changeListener.onTabChanged(newIndex);
		}
	}

	ImageTabChangeListener(ImageTab imageTab) {
		tab = imageTab;
	}
}
