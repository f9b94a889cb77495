/*
 * When the selected index changes, hides the old child and shows the new one in an
 * ImageTabSelector's tab container, then passes the new index to the selector's listener.
 */
package fcl.ui.widget;

import android.view.View;

class TabSelectorChangeListener implements ChangeListener {
	final ImageTabSelector selector;
	
	@Override
	public void onChanged(int oldIndex, int newIndex) {
		// Without a container only the listener is notified.
		if (selector.tabContainer != null) {
			View oldView = selector.tabContainer.getChildAt(oldIndex);
			View newView = selector.tabContainer.getChildAt(newIndex);
			if (oldView != null) {
				oldView.setVisibility(View.GONE);
			}
			if (newView != null) {
				newView.setVisibility(View.VISIBLE);
			}
		}
		
		if (selector.changeListener != null) {
			selector.changeListener.onTabChanged(newIndex);
		}
	}

	TabSelectorChangeListener(ImageTabSelector imageTabSelector) {
		this.selector = imageTabSelector;
	}
}
