/*
 * Draws a tab bar as one full-width bitmap, the image of the selected item, and turns a touch into
 * a tab index by splitting the width evenly. Items are added in order as drawable resources, and
 * the first item's image height sets the bar height. On a touch-down the optional
 * CanChangeListener can refuse a change before the ChangeListener is told of it; setCurrentIndex
 * notifies the ChangeListener without asking.
 */
package fcl.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 탭바 기능을 구현한다.
 *
 */
public class ImageTabbar extends View {
	private ArrayList<TabbarItem> tabs = new ArrayList<TabbarItem>();
	/**
	 * Always equals tabs.size(); addItem uses it as the index of the item it just appended.
	 */
	private int itemCount = 0;
	private int currentIndex = 0;
	private ChangeListener changeListener;
	private CanChangeListener canChangeListener;
	private Paint paint = new Paint();
	int measuredWidth, measuredHeight;

	public ImageTabbar(Context context) {
		super(context);
	}

	public ImageTabbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageTabbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The resource must decode to a BitmapDrawable, or the cast throws ClassCastException.
	 */
	public void addItem(int resourceId) {
		tabs.add(new TabbarItem(this));
		tabs.get(itemCount).image = (BitmapDrawable) getResources().getDrawable(resourceId);
		itemCount++;
	}
	
	public int getItemCount() {
		return itemCount;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no items there is no image to size from, so a fixed 480 by 51 is used.
		if (itemCount == 0) {
			this.setMeasuredDimension(480, 51);
		} else {
			measuredHeight = measureHeight(heightMeasureSpec);
			measuredWidth = measureWidth(widthMeasureSpec);
			int width = tabs.get(0).image.getMinimumWidth();
			int height = tabs.get(0).image.getMinimumHeight();
			setMeasuredDimension(measuredWidth, tabs.get(0).image.getMinimumHeight());
		}
	}

	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		return specSize;
	}

	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		return specSize;
	}

	/**
	 * The listener is called before currentIndex changes, so it receives the old index, and no
	 * CanChangeListener check is made.
	 */
	public void setCurrentIndex(int index) {
		if (changeListener != null) {
			changeListener.onChanged(currentIndex, index);
		}

		currentIndex = index;

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			// Fills the measured width at the first image's height; with no items or an
			// out-of-range index the exception is caught and nothing is drawn.
			Rect rc = new Rect(0, 0, measuredWidth, tabs.get(0).image.getMinimumHeight());
			canvas.drawBitmap(tabs.get(currentIndex).image.getBitmap(), null, rc, paint);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int oldIndex = currentIndex;
			// Each tab gets an equal slice of the width: on a 480-pixel bar with 4 items, a touch
			// at x=250 gives 250/120 = 2.
			currentIndex = (int) (event.getX() / ((float) getWidth() / itemCount));

			// A refusal restores the old index and consumes the event without redrawing or
			// notifying.
			if (canChangeListener != null) {
				if (!canChangeListener.canChange(oldIndex, currentIndex)) {
					currentIndex = oldIndex;
					return true;
				}
			}
			
			invalidate();
			if (changeListener != null) {
				changeListener.onChanged(oldIndex, currentIndex);
			}
			break;
		}
		
		return true;
	}
	
	public void setOnChangeListener(ChangeListener listener) {
		changeListener = listener;
	}

	public void setOnCanChangeListener(CanChangeListener listener) {
		canChangeListener = listener;
	}
	
}
