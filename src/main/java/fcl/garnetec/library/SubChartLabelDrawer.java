/*
 * Lays out a one-line sub-chart label from left to right with a moving cursor. Text, color
 * swatches and bitmaps each advance cursorX by their width plus a 5 px gap. Calls must run as
 * startDraw, any chain of draw calls, then finishDraw, because the draw methods use the canvas
 * that startDraw stores and finishDraw clears. finishDraw turns the covered span into a touch
 * rectangle grown by touchInset on every side, which getTouchRect returns. isOverflow predicts
 * whether more items would fit before a limit.
 */
package fcl.garnetec.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import fcl.garnetec.ChartCommon;
import garnetec.setting.SettingInfo;
import garnetec.setting.SubChartPaint;
import fcl.garnetec.setting.view.ToolBoxPopup;

public class SubChartLabelDrawer
{
	/**
	 * Row height of 14 dp in pixels; bitmaps are scaled to it, and swatches fill it less the
	 * padding.
	 */
	private final float lineHeight;
	private final float colorBoxWidth;
	private final float colorBoxPadding;
	/**
	 * The distance from the row top to the text baseline that centers the text; ascent is
	 * negative, so lineHeight 42, ascent −30 and descent 8 give (42 − 8 + 30) / 2 = 32.
	 */
	private final float baselineOffset;
	private final float touchInset;
	private SubChartPaint textPaint;
	private SubChartPaint paint;
	private Canvas canvas;
	private float cursorX;
	private float originY;
	private Rect srcRect = new Rect();
	private RectF dstRect = new RectF();
	/**
	 * Span covered by the last finished label, grown by touchInset.
	 */
	private RectF touchRect = new RectF();

	public SubChartLabelDrawer drawBitmap(Bitmap bitmap)
	{
		srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The bitmap is scaled to lineHeight and keeps its aspect ratio; a 100×50 bitmap with
		// lineHeight 42 becomes 84×42.
		dstRect.set(0, 0, lineHeight * bitmap.getWidth() / bitmap.getHeight(), lineHeight);
		// The origin moves to the cursor and is moved back right after, so later draws use
		// unshifted coordinates.
		canvas.translate(cursorX, originY);
		canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
		canvas.translate(-cursorX, -originY);
		cursorX += (dstRect.right + 5.0f);
		return this;
	}

	public SubChartLabelDrawer startDraw(Canvas canvas, float x, float y)
	{
		this.canvas = canvas;
		cursorX = x;
		originY = y;
		// Only the left and top are set here; finishDraw supplies the right and bottom.
		touchRect.left = x;
		touchRect.top = y;

		return this;
	}

	public SubChartLabelDrawer(Context context, SubChartPaint textPaint, SubChartPaint paint)
	{
		this.textPaint = textPaint;
		this.paint = paint;
		lineHeight = ChartCommon.dipToPixels(context, 14);
		colorBoxWidth = ChartCommon.dipToPixels(context, 5);
		colorBoxPadding = ChartCommon.dipToPixels(context, 2);
		baselineOffset = (lineHeight - textPaint.descent() - textPaint.ascent()) / 2;
		touchInset = ChartCommon.dipToPixels(context, 10);
	}

	public SubChartLabelDrawer drawText(String text)
	{
		canvas.drawText(text, cursorX, originY + baselineOffset, textPaint);
		cursorX += textPaint.measureText(text) + 5.0f;
		return this;
	}

	public SubChartLabelDrawer drawText(float f)
	{
		// Concatenation gives Java's default float text; for example, 1.5f becomes "1.5".
		String text = "" + f;
		return drawText(text);
	}

	public void finishDraw()
	{
		// The canvas is cleared, so any further draw call needs a new startDraw first.
		this.canvas = null;
		touchRect.right = cursorX;
		touchRect.bottom = touchRect.top + lineHeight;

		// When nothing was drawn, the width is 0 and the rectangle is not inflated.
		if (touchRect.width() > 0 && touchRect.height() > 0)
		{
			touchRect.inset(-touchInset, -touchInset);
		}
	}

	public SubChartLabelDrawer drawMultipleChartId(String id)
	{
		// A null id draws nothing and leaves the cursor where it was.
		if (id == null)
		{
			return this;
		}

		String multipleChartIdString = ToolBoxPopup.decryptString("") + id + SettingInfo.unscramble("");
		return drawText(multipleChartIdString);
	}

	public RectF getTouchRect()
	{
		return touchRect;
	}

	/**
	 * Estimates the width of size copies of text and multiple color boxes, each plus its 5 px gap,
	 * minus the trailing gap, against the room left after cursorX. For example, text 20 px, size
	 * 2, box 15 px and multiple 2 give 25·2 + 20·2 − 5 = 85, which overflows when limit − cursorX
	 * ≤ 85.
	 */
	public boolean isOverflow(String text, int size, int multiple, float limit)
	{
		float totalWidth = (textPaint.measureText(text) + 5.0f) * size
				+ (colorBoxWidth + 5.0f) * multiple
				- 5.0f;
		return totalWidth >= (limit - cursorX);
	}

	public SubChartLabelDrawer drawText(int i)
	{
		String text = "" + i;
		return drawText(text);
	}

	public SubChartLabelDrawer drawColor(int color)
	{
		paint.setStyle(Paint.Style.FILL);
		paint.setSubChartColor(color);
		// The swatch is colorBoxWidth wide and fills the row height less colorBoxPadding at the
		// top and bottom.
		canvas.drawRect(cursorX, originY + colorBoxPadding, cursorX + colorBoxWidth, originY + lineHeight - colorBoxPadding, paint);
		cursorX += (colorBoxWidth + 5.0f);
		return this;
	}

	public static String unscramble(Object obj)
	{
		String value = (String) obj;
		char[] newValue = new char[value.length()];
		for (int i = value.length() - 1; i >= 0; i--)
		{
			newValue[i] = (char) (value.charAt(i) ^ 0x5c);
			if (i < 1)
			{
				break;
			}

			i--;
			newValue[i] = (char) (value.charAt(i) ^ 0x4e);
		}
		return new String(newValue);
	}

	public static String decode(String text) { return text; }
	public static String unscramble(String text) { return text; }
	public static String decryptString(String text) { return text; }
	public static String Unscramble(String text) { return text; }
	public static String decodeString(String text) { return text; }
}
