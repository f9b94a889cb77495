/*
 * Image button whose normal and pressed images come from layout attributes. A distinct pressed
 * image is combined with the normal one into a state list, so the shown image follows touch. It
 * also keeps its own enabled flag, and enabling or disabling swaps in fixed on and off images.
 */
package fcl.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;

import co.kr.braterex.youfirsttab.R;

/**
 * 단순 이미지 버튼
 */
public class OneShotImageButton extends ImageButton {

	protected int normalResId = 0;
	protected int pressedResId = 0;
	private boolean enabled = false;
	
	private void loadAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.common);
			normalResId = a.getResourceId(R.styleable.common_image, 0);
			pressedResId = a.getResourceId(R.styleable.common_imagePressed, 0);
			a.recycle();
		}
		// Runs even without attributes, so a button built without them shows no image on a black
		// background.
		updateImage();
	}
	
	public OneShotImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}

	public OneShotImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}
	
	private void updateImage() {
		if (normalResId == 0) {
			this.setImageBitmap(null);
			this.setBackgroundColor(Color.BLACK);
		} else if (pressedResId == 0 || normalResId == pressedResId) {
			this.setImageResource(normalResId);
		} else {
			setScaleType(ImageView.ScaleType.FIT_XY);
			StateListDrawable states = new StateListDrawable();
			Resources res = getContext().getResources();
			Drawable pressed = res.getDrawable(pressedResId);
			Drawable normal = res.getDrawable(normalResId);
			states.addState(new int[] { android.R.attr.state_pressed }, pressed);
			// The empty state set matches every state, so it must be added after the pressed entry
			// or it would always be chosen.
			states.addState(new int[] {}, normal);
			setImageDrawable(states);
		}
	}

	/**
	 * Reports only the flag set by setEnable and setDisable, which starts false, not the view's
	 * own enabled state.
	 */
	@Override
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnable() {
		enabled = true;
		setImageResource(R.drawable.btn_setting_on);
	}

	public void setDisable() {
		enabled = false;
		setImageResource(R.drawable.btn_setting_off);
	}
	

}
