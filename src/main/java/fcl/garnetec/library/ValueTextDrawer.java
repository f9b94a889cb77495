/*
 * Draws a value label as text on an optional filled box, anchored at a point by gravity. The box
 * size is either measured from the string on each call or fixed in advance with setFixedSize or
 * setFixedSizeForString. Text wider than a fixed width is shrunk one pixel size at a time. The box
 * is kept inside limitRect when it is set, otherwise inside the canvas height. drawCurrentValue
 * and drawUnitText set colors, gravity, size and limitRect, draw once, then reset limitRect to
 * null, but they leave the fixed size in place.
 */
package fcl.garnetec.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;

import fcl.garnetec.ChartCommon;
import garnetec.setting.ChartSettingData;

public class ValueTextDrawer
{
	private static final float horizontalPadding = 2.0f;
	private static final float verticalPadding = 2.0f;
	private Paint paint = new Paint();
	/**
	 * Converted from dp to pixels on every draw and measure call.
	 */
	private float textSizeDip = 10.0f;
	private Context context;
	/**
	 * A value of 0 means the size is measured from the string at draw time; any other value is
	 * used as it is.
	 */
	private float fixedWidth = 0.0f;
	private float fixedHeight = 0.0f;
	private int backgroundColor = Color.BLACK;
	private int textColor = Color.WHITE;
	/**
	 * Only the horizontal and vertical parts are read, through masks; any horizontal value other
	 * than CENTER_HORIZONTAL or RIGHT keeps the box's left edge at x.
	 */
	public int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
	public RectF limitRect = null;

	public void draw(Canvas canvas, float x, float y, String string)
	{
		float currentTextSize = ChartCommon.dipToPixels(context, textSizeDip);
		paint.setTextSize(currentTextSize);
		float width = fixedWidth;
		if (width == 0f)
		{
			width = paint.measureText(string) + horizontalPadding * 2;
		}
		float height = fixedHeight;
		if (height == 0f)
		{
			// Both paddings are 2, so this matches the height that setFixedSizeForString computes.
			height = paint.descent() - paint.ascent() + horizontalPadding * 2;
		}
		float textWidth = paint.measureText(string);
		// Shrinks the text until it is less than 1 px wider than the inner width, stopping at size
		// 1; for example, width 40 leaves 36 inner px, so text measuring 37 or more is shrunk.
		// With a measured width the loop never runs, because the inner width equals the text
		// width.
		while (width - horizontalPadding * 2 <= textWidth - 1 && currentTextSize > 1)
		{
			currentTextSize -= 1;
			paint.setTextSize(currentTextSize);
			textWidth = paint.measureText(string);
		}

		float left = x;
		switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK)
		{
			case Gravity.CENTER_HORIZONTAL:
				left = x - width / 2;
				break;
			case Gravity.RIGHT:
				left = x - width;
				break;
		}

		float top = y;
		switch (gravity & Gravity.VERTICAL_GRAVITY_MASK)
		{
			case Gravity.CENTER_VERTICAL:
				top -= height / 2;
				break;
			case Gravity.BOTTOM:
				top -= height;
				break;
		}

		// 如果輸資料時,產生NAN或無限大(例外處理)
		if (Float.isInfinite(top) || Float.isNaN(top))
		{
			// A NaN or infinite top ends the call with nothing drawn.
			return;
		}
		else if (limitRect != null && top < limitRect.top)
		{
			// Only the first matching clamp applies: the top of limitRect, the bottom of
			// limitRect, then the top and bottom of the canvas. left is never clamped.
			top = limitRect.top;
		}
		else if (limitRect != null && top + height > limitRect.bottom)
		{
			top = limitRect.bottom - height;
		}
		else if (top < 0)
		{
			top = 0;
		}
		else if (top + height > canvas.getHeight())
		{
			top = canvas.getHeight() - height;
		}

		// A color of 0, which is Color.TRANSPARENT as set by setColorNormal, skips the box.
		if (backgroundColor != 0)
		{
			paint.setColor(backgroundColor);
			canvas.drawRect(left, top, left + width,
					top + height, paint);
		}

		// Text x is computed from x, not from left, using the possibly shrunk textWidth; centered
		// text has no padding term.
		float textLeft = x + horizontalPadding;
		switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK)
		{
			case Gravity.CENTER_HORIZONTAL:
				textLeft = x - textWidth / 2;
				break;
			case Gravity.LEFT:
				textLeft = x + horizontalPadding;
				break;
			case Gravity.RIGHT:
				textLeft = x - textWidth - horizontalPadding;
				break;
		}

		// This baseline centers the font's ascent-to-descent height in the box; for example, top
		// 0, height 20, ascent −12 and descent 4 give 10 + 8 − 4 = 14.
		float textTop = top + height / 2 + (paint.descent() - paint.ascent()) / 2 - paint.descent();

		// A text color of 0 skips the text.
		if (textColor != 0)
		{
			paint.setColor(textColor);
			canvas.drawText(string, textLeft, textTop, paint);
		}

	}

	public ValueTextDrawer(Context context)
	{
		this.context = context;
	}

	public void setColorNormal(int textColor)
	{
		this.backgroundColor = Color.TRANSPARENT;
		this.textColor = textColor;
	}

	public void setColorReverse(int backgroundColor)
	{
		this.backgroundColor = backgroundColor;
		this.textColor = Color.WHITE;
	}

	/**
	 * Measures at the base size with no shrinking and adds only horizontal padding.
	 */
	public float getMeasuredLabelWidth(String string)
	{
		float currentTextSize = ChartCommon.dipToPixels(context, textSizeDip);
		paint.setTextSize(currentTextSize);
		return paint.measureText(string) + horizontalPadding * 2;
	}

	public void clearFixedSize()
	{
		fixedWidth = 0f;
		fixedHeight = 0f;
	}

	public void setFixedSizeForString(String string)
	{
		paint.setTextSize(ChartCommon.dipToPixels(context, textSizeDip));
		fixedWidth = paint.measureText(string) + horizontalPadding * 2;
		fixedHeight = paint.descent() - paint.ascent() + verticalPadding * 2;
	}

	public void setFixedSize(float width, float height)
	{
		fixedWidth = width;
		fixedHeight = height;
	}

	public void drawCurrentValue(Canvas canvas, int backgroundColor, RectF plotRect, String value, float y)
	{
		setColorReverse(backgroundColor);
		gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		limitRect = plotRect;
		setFixedSizeForString(ChartSettingData.decodeString(""));
		// The label starts 5 px to the right of the plot, is centered on y vertically and is kept
		// inside plotRect.
		draw(canvas, plotRect.right + 5.0f, y, value);
		limitRect = null;
	}

	public void drawUnitText(Canvas canvas, int unit, int decimal, RectF chartRect)
	{
		// A decimal of 1 or less draws nothing; otherwise the unit argument becomes the text
		// color.
		if (decimal <= 1)
		{
			return;
		}

		setColorNormal(unit);
		gravity = Gravity.LEFT | Gravity.BOTTOM;
		limitRect = chartRect;
		setFixedSizeForString(SubChartLabelDrawer.unscramble(""));
		// The anchor is 5 px to the right of chartRect's bottom-right corner, with the box bottom
		// placed on chartRect.bottom.
		draw(canvas, chartRect.right + 5.0f, chartRect.bottom,
				ChartSettingData.decodeString("") + ChartCommon.getFormattedNumber(decimal));
		limitRect = null;
	}

	public static String unscramble(Object obj)
	{
		String value = (String) obj;
		char[] newValue = new char[value.length()];
		for (int i = value.length() - 1; i >= 0; i--)
		{
			newValue[i] = (char) (value.charAt(i) ^ 3);
			if (i < 1)
			{
				break;
			}

			i--;
			newValue[i] = (char) (value.charAt(i) ^ 0x1e);
		}
		return new String(newValue);
	}

	public static String decodeString(String text) { return text; }
	public static String unscramble(String text) { return text; }
	public static String M(String text) { return text; }
}
