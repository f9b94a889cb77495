/*
 * Draws one line of text centered over an ImageButton's image, with optional offsets, color, size
 * and bold style. Each setter updates the shared Paint, re-measures the text width and invalidates
 * the view, so onDraw can center the text using the cached width. Layout attributes are applied
 * through those same setters during construction.
 */
package fcl.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageButton;

import co.kr.braterex.youfirsttab.R;

/**
 * ImageButton에 텍스트를 추가한다.
 * 
 */
public class OneShotImageTextButton extends ImageButton {

	private static final float DEFAULT_PADDING_LEFT = 0.f;

	private static final float DEFAULT_PADDING_TOP = -3.f;

	private static final boolean DEFAULT_BOLD = false;

	private static final float DEFAULT_TEXT_SIZE = 16.f;

	private static final int DEFAULT_TEXT_COLOR = Color.WHITE;

	float paddingLeft = DEFAULT_PADDING_LEFT;
	
	float paddingTop = DEFAULT_PADDING_TOP;
	
	float textSize = DEFAULT_TEXT_SIZE;

	int textColor = DEFAULT_TEXT_COLOR;
	
	boolean bold = DEFAULT_BOLD;
	
	String text = "";
	
	float textWidth = 0;
	
	/**
	 * Created at the start of loadAttributes; each setter writes to it, so the paint must exist
	 * before any setter runs.
	 */
	Paint paint = null;
	
	public OneShotImageTextButton(Context context) {
		super(context);
		loadAttributes(context, null);
	}

	public OneShotImageTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}

	public OneShotImageTextButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Centers the text horizontally: on a 100-pixel button with 40-pixel text and no left
		// padding, x = (100 - 40) / 2 = 30.
		float x = paddingLeft + (super.getMeasuredWidth() - textWidth) / 2.0f;
		// y is the text baseline, half the text size below the middle: with height 48, size 16 and
		// top padding -3, y = -3 + 64 / 2 = 29.
		float y = paddingTop + (super.getMeasuredHeight() + textSize) / 2.0f;
		canvas.drawText(text, x, y, paint);		
	}
	
	/**
	 * Caches the width that onDraw centers with, then requests a redraw.
	 */
	private void measureText() {
		textWidth = paint.measureText(text);
		invalidate();
	}
	
	public void setTextSize(float size) {
		paint.setTextSize(textSize = size);
		measureText();
	}
	
	private void loadAttributes(Context context, AttributeSet attrs) {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		// Without attributes the paint keeps white, size 16 and the regular typeface, and the text
		// stays empty.
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.common);
			setTextColor(a.getColor(R.styleable.common_textColor, DEFAULT_TEXT_COLOR));
			setTextStyleBold(a.getBoolean(R.styleable.common_textBold, DEFAULT_BOLD));
			setTextSize(a.getDimension(R.styleable.common_textSize, DEFAULT_TEXT_SIZE));
			setTextPaddingLeft(a.getDimension(R.styleable.common_textPaddingLeft, DEFAULT_PADDING_LEFT));
			setTextPaddingTop(a.getDimension(R.styleable.common_textPaddingTop, DEFAULT_PADDING_TOP));
			setText(a.getString(R.styleable.common_text));
			a.recycle();
		}		
	}

	protected Paint getPaint() {
		return paint;
	}

	protected int getTextColor() {
		return textColor;
	}

	public void setTextColor(int color) {
		paint.setColor(textColor = color);
		measureText();
	}

	public void setTextStyleBold(boolean b) {
		bold = b;
		paint.setTypeface(b ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		measureText();
	}

	public void setText(String str) {
		// Null becomes empty text, so measuring and drawing never receive null.
		text = str == null ? "" : str;
		measureText();
	}

	public void setTextPaddingLeft(float pad) {
		paddingLeft = pad;
		measureText();
	}

	public void setTextPaddingTop(float pad) {
		paddingTop = pad;
		measureText();
	}
}
