/*
 * Frame layout that shows one child at a time as the current tab, hiding each child as it is
 * added. The default tab from the layout attribute is selected once, as soon as that child exists,
 * either on an add or when a listener is set. setTab hides the old child, shows the new one and
 * notifies the listener.
 */
package fcl.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.kr.braterex.youfirsttab.R;

/**
 * <fcl:TabSelector> 위젯을 구현한다.
 *
 */
public class TabSelector extends FrameLayout {
	private int defaultTab = 0;
	/**
	 * -1 means no tab is selected yet; getChildAt returns null for it, so the first setTab hides
	 * nothing.
	 */
	private int currentTab = -1;
	private boolean initialized = false;;
	
	private TabChangeListener changeListener = null;
	
	public TabSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}

	private void loadAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.common);
			defaultTab = a.getInt(R.styleable.common_defaultTab, 0);
			a.recycle();
		}
	}

	public void setTab(int tab) {
		View oldView = getChildAt(currentTab);
		
		currentTab = tab;
		
		View view = getChildAt(tab);
		
		if (oldView != null) {
			oldView.setVisibility(View.GONE);
		}
		
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}

		if (changeListener != null) {
			changeListener.onTabChanged(currentTab);
		}

	}

	public TabSelector(Context context) {
		super(context);
		loadAttributes(context, null);
	}

	public void setOnChangeListener(TabChangeListener listener) {
		changeListener = listener;
		selectDefaultTab();
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		child.setVisibility(View.GONE);
		selectDefaultTab();
	}

	private void selectDefaultTab() {
		// Selects at most once; if defaultTab is beyond the current children it waits for more to
		// be added.
		if (!initialized && getChildCount() > defaultTab) {
			initialized = true;
			setTab(defaultTab);
		}
	}

	public int getCurrentTab() {
		return currentTab;
	}
	
}
