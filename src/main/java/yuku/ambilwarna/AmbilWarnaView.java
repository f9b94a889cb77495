/*
 * HSV colour picker view. It inflates a layout with a hue bar, a saturation/value square and
 * old/new colour swatches, and keeps the colour as an hsv array plus an alpha, starting at opaque
 * red. Package-private setters change single hsv parts, and the update methods turn those values
 * into cursor margins inside the layout's container. Cursor placement needs measured sizes, so it
 * is left to a global layout listener. The alpha controls are hidden at start.
 */
package yuku.ambilwarna;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import fcl.garnetec.R;

public class AmbilWarnaView extends LinearLayout {
	private final boolean alphaEnabled = false;
	private ImageView alphaCheckered;
	private ImageView alphaCursor;
	private int alpha;
	private View overlay;
	View hueView;
	AmbilWarnaSquare satView;
	private ImageView hueCursor;
	private ImageView satValTarget;
	private ViewGroup viewContainer;
	/**
	 * hsv[0] is the hue in degrees, hsv[1] the saturation and hsv[2] the value, in the form
	 * Color.HSVToColor expects. The setters don't clamp these values.
	 */
	private float[] hsv;
	private View oldColor;
	View newColor;
	
	public AmbilWarnaView(Context context) {
		super(context);
		// Must be allocated before initViews, because setInitialColor writes into it.
		hsv = new float[3];
		alpha = 0xff;
		initViews();
	}

	public AmbilWarnaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		hsv = new float[3];
		alpha = 0xff;
		initViews();
	}
	
	final void setSat(float newSat) {
		this.hsv[1] = newSat;
	}
	
	final void setHue(float newHue) {
		this.hsv[0] = newHue;
	}
	final void setVal(float newVal) {
		this.hsv[2] = newVal;
	}

	private void setAlpha(int newAlpha) {
		this.alpha = newAlpha;
	}

	private float getColorAlpha() {
		return (float) (this.alpha);
	}

	private float getSat() {
		return this.hsv[1];
	}

	private float getVal() {
		return this.hsv[2];
	}

	final float getHue() {
		return this.hsv[0];
	}

	public int getColor() {
		int argb = 0;
		// Keeps only the RGB bits of the HSV colour and puts the stored alpha on top. For example,
		// alpha 255 with hue 0, saturation 1 and value 1 gives 0xFFFF0000.
		argb = this.alpha << 24 | 16777215 & Color.HSVToColor(this.hsv);
		return argb;
	}

	public void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		View view = inflater.inflate(R.layout.ambilwarna_dialog, null);
		this.hueView = view.findViewById(R.id.ambilwarna_viewHue);
		this.satView = (AmbilWarnaSquare) view
				.findViewById(R.id.ambilwarna_viewSatBri);
		this.hueCursor = (ImageView) view.findViewById(R.id.ambilwarna_cursor);
		this.oldColor = view.findViewById(R.id.ambilwarna_oldColor);
		this.newColor = view.findViewById(R.id.ambilwarna_newColor);
		this.satValTarget = (ImageView) view
				.findViewById(R.id.ambilwarna_target);
		this.viewContainer = (ViewGroup) view
				.findViewById(R.id.ambilwarna_viewContainer);
		this.overlay = view.findViewById(R.id.ambilwarna_overlay);
		this.alphaCursor = (ImageView) view
				.findViewById(R.id.ambilwarna_alphaCursor);
		this.alphaCheckered = (ImageView) view
				.findViewById(R.id.ambilwarna_alphaCheckered);
		this.overlay.setVisibility(View.GONE);
		this.alphaCursor.setVisibility(View.GONE);
		this.alphaCheckered.setVisibility(View.GONE);
		// -65536 is 0xFFFF0000, opaque red.
		this.setInitialColor(-65536);
		this.hueView.setOnTouchListener(new HueTouchListener(this));
		this.satView.setOnTouchListener(new SatValTouchListener(this));
		// Cursor positions depend on measured sizes, which exist only after layout, so they are
		// placed from this listener.
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				new CursorLayoutListener(this, view));
		this.setGravity(Gravity.CENTER);
		this.addView(view);
	}

	private void updateAlphaCursor() {
		// Alpha 255 gives an offset of 0, the top of the checkered bar, and alpha 0 gives its full
		// height, the bottom.
		float alphaCursorPaddingTop = this.alphaCheckered.getMeasuredHeight()
				- this.getColorAlpha()
				* (float) this.alphaCheckered.getMeasuredHeight() / 255.0F;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.alphaCursor
				.getLayoutParams();
		// Margins count from the container's content area, so its padding is subtracted. Half the
		// cursor size is also subtracted to centre it, using integer halving before the floor.
		layoutParams.leftMargin = (int) ((float) this.alphaCheckered.getLeft()
				- Math.floor((double) (this.alphaCursor.getMeasuredWidth() / 2))
				- (float) this.viewContainer.getPaddingLeft());
		layoutParams.topMargin = (int) ((float) this.alphaCheckered.getTop()
				+ alphaCursorPaddingTop
				- Math.floor((double) (this.alphaCursor.getMeasuredHeight() / 2))
				- (float) this.viewContainer.getPaddingTop());
		this.alphaCursor.setLayoutParams(layoutParams);
	}

	final void updateHueCursor() {
		// Hue runs from bottom to top. With height 360, hue 90 gives p 270. Hue 0 gives p equal to
		// the height and is wrapped to 0, so it sits at the top like hue 360.
		float p = this.hueView.getMeasuredHeight() - this.getHue()
				* (float) this.hueView.getMeasuredHeight() / 360.0F;
		if (p == (float) this.hueView.getMeasuredHeight()) {
			p = 0.0F;
		}

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.hueCursor
				.getLayoutParams();
		layoutParams.leftMargin = (int) ((float) this.hueView.getLeft()
				- Math.floor((double) (this.hueCursor.getMeasuredWidth() / 2))
				- (float) this.viewContainer.getPaddingLeft());
		layoutParams.topMargin = (int) ((float) this.hueView.getTop() + p
				- Math.floor((double) (this.hueCursor.getMeasuredHeight() / 2))
				- (float) this.viewContainer.getPaddingTop());
		this.hueCursor.setLayoutParams(layoutParams);
	}

	final void updateSatValTarget() {
		// Saturation grows from left to right, and value grows from bottom to top. For example,
		// width 200 and saturation 0.5 give x 100, and value 1 gives y 0.
		float x = this.getSat() * (float) this.satView.getMeasuredWidth();
		float y = (1.0F - this.getVal()) * (float) this.satView.getMeasuredHeight();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.satValTarget
				.getLayoutParams();
		layoutParams.leftMargin = (int) ((float) this.satView.getLeft() + x
				- Math.floor((double) (this.satValTarget.getMeasuredWidth() / 2))
				- (float) this.viewContainer.getPaddingLeft());
		layoutParams.topMargin = (int) ((float) this.satView.getTop() + y
				- Math.floor((double) (this.satValTarget.getMeasuredHeight() / 2))
				- (float) this.viewContainer.getPaddingTop());
		this.satValTarget.setLayoutParams(layoutParams);
	}

	final void updateOverlayGradient() {
		int startColor = Color.HSVToColor(this.hsv);
		// Fades from the current colour at the top to fully transparent (0) at the bottom.
		int[] gradientColors = new int[] { startColor, 0 };
		GradientDrawable gradientDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
		this.overlay.setBackgroundDrawable(gradientDrawable);
	}

	public void setInitialColor(int newcolor) {
		// ORing with 0xFF000000 forces full opacity, so alpha becomes 255 whatever the argument
		// carried.
		newcolor |= -16777216;
		Color.colorToHSV(newcolor, this.hsv);
		this.alpha = Color.alpha(newcolor);
		// The square gets the new hue, and both swatches start with the same colour.
		this.satView.setHue(this.getHue());
		this.oldColor.setBackgroundColor(this.getColor());
		this.newColor.setBackgroundColor(this.getColor());
	}
}
