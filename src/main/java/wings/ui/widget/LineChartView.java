/*
 * Draws a line chart from named values, with optional fill under the line and a touch crosshair.
 * addEntry parses each value, measures its texts and widens the running min and max.
 * calculateLayout must run after the view is measured and after all entries are added, and before
 * drawing or touch handling, because both read the margins, step and point array it fills.
 * onTouchEvent clamps the touch into the plot, picks the entry in that slot and redraws. onDraw
 * then adds the crosshair, readout and hint. The layout params must be MarginLayoutParams, or the
 * cast in calculateLayout throws.
 */
package wings.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoTotalRightItem;

import java.text.DecimalFormat;
import java.util.ArrayList;

import wings.codec.AccountNumberFormat;
import wings.net.NetworkUtils;

public class LineChartView extends View {
    /**
     * These are components of the default fill color, passed to Color.rgb as (7, 136, 137) in
     * initDefaults.
     */
    private static final int COLOR_GREEN = 136;
    private static final int COLOR_RED = 7;
    private static final int COLOR_BLUE = 137;

    /**
     * Pixel sizes for the selected-point dot, label gaps, hint lift and line stroke.
     */
    private static final float DOT_RADIUS = 3;
    private static final float SPACING = 3;
    private static final float HINT_OFFSET = 8;
    private static final float STROKE_WIDTH = 2;

	private Paint paint;
	/**
	 * Entries are kept in insertion order, which is also their left-to-right order on the chart.
	 */
	private ArrayList<ChartEntry> entries = new ArrayList<>();

    private String maxLabel;
    private String minLabel;

    /**
     * initDefaults starts these at Integer.MIN_VALUE and Integer.MAX_VALUE, so the first addEntry
     * sets both.
     */
    private float maxValue;
    private float minValue;
    private float valueRange;

    private float plotWidth;
    private float plotHeight;
    private float plotLeft;

    private float chartWidth;
    private float maxLabelWidth;
    private float minLabelWidth;
    private float labelAreaWidth;

    private float bottomPadding;
    private float textHeight;
    private float textHalfHeight;
    private float viewHeight;
    /**
     * When both are zero, no touch has happened yet and onDraw stops before the crosshair.
     */
    private float touchY;
    private float touchX;

    private float halfStep;
    private float plotBottom;
    private float step;

    /**
     * Holds x,y pairs for each entry plus one extra pair that repeats the last point, so onDraw's
     * reads at i + 2 and i + 3 stay in range.
     */
    private float[] points;
    private ChartEntry selectedEntry;
	private ViewGroup.MarginLayoutParams marginParams;
	private boolean fillBottom = false;
	private boolean crossBair = true;

    private boolean showHint;
    private String selectedText;
    private boolean numberMode;
    private Path linePath;
    private int fillColor;
    private int lineColor;
    private int bgColor;
    private int crossColor;
    private int labelColor;

    /**
     * Needs at least one entry. With none, step becomes infinite and the read at index - 2 below
     * falls outside the two-slot array.
     */
    public void calculateLayout() {
        int size = entries.size();

        marginParams = (ViewGroup.MarginLayoutParams) getLayoutParams();

        chartWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // Uses the font's full line height, which sizes the label row under the plot and the
        // readout boxes.
        textHeight     = (paint.descent() - paint.ascent()) ;
        textHalfHeight = textHeight / 2;

        if(!numberMode) {
            maxLabel = Float.toString(maxValue);
            minLabel = Float.toString(minValue);
        } else {
            maxLabel = AccountNumberFormat.formatFloat(maxValue);
            minLabel = AccountNumberFormat.formatFloat(minValue);
        }

        maxLabelWidth = paint.measureText(maxLabel);
        minLabelWidth = paint.measureText(minLabel);

        // Uses the wider of the two axis labels plus SPACING. For labels 40 px and 30 px wide, the
        // area is 43 px.
        labelAreaWidth = (maxLabelWidth > minLabelWidth ? maxLabelWidth : minLabelWidth) + SPACING;

        bottomPadding = textHeight;

        // The plot sits right of the label area and above one text row for the entry names.
        plotLeft = (marginParams.leftMargin) + labelAreaWidth;
        plotHeight = viewHeight - (marginParams.topMargin) - (marginParams.bottomMargin) - (textHeight);
        plotWidth = chartWidth - (marginParams.leftMargin) - (marginParams.rightMargin) - labelAreaWidth;
        plotBottom = (marginParams.topMargin) + plotHeight;

        points = new float[(size * 2) + 2];

		valueRange = maxValue - minValue;
		// Each entry gets one slot and sits at its center. With plotWidth 300 and 3 entries, step
		// is 100 and the x values fall at offsets 50, 150 and 250.
		step = plotWidth / size;
		halfStep = step / 2.0f;

        linePath = new Path();
        linePath.moveTo(plotLeft, plotBottom);

        double lastY;
        int index = 0;

        for (int i = 0; i < size; i++) {
		    ChartEntry entry = entries.get(i);

		    // Maps the value onto the plot height with larger values higher. With min 10, max 20,
		    // value 15, plotHeight 200 and top margin 0, y is 100. If all values are equal,
		    // valueRange is 0 and the result is NaN.
		    entry.pointY = plotHeight - (((entry.value - minValue) / valueRange) * plotHeight) + (marginParams.topMargin);
		    entry.pointX = ((float) i * step) + halfStep + labelAreaWidth + (marginParams.leftMargin);

		    points[index++] = entry.pointX;
		    points[index++] = entry.pointY;

		    linePath.lineTo(points[index - 2], points[index - 1]);
		}

        // Repeats the last point into the extra pair, then closes the path along the plot bottom
        // so it can be filled.
        points[index] = points[index - 2];
        points[index +1] = (float)(lastY = points[index-1]);
        linePath.lineTo(points[index]+1, (float) lastY);
        linePath.lineTo(plotLeft + plotWidth, plotBottom);
        linePath.lineTo(plotLeft, plotBottom);
	}

    public void setLineColor(int color) {
        lineColor = color;
    }

    /**
     * Sets the default colors and min and max; every constructor calls this before any entry is
     * added.
     */
    private void initDefaults() {
        maxValue = Integer.MIN_VALUE;
        minValue = Integer.MAX_VALUE;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        numberMode = false;

        fillColor = Color.rgb(COLOR_RED, COLOR_GREEN, COLOR_BLUE);
        lineColor = Color.YELLOW;
        bgColor = Color.BLACK;
        crossColor = Color.WHITE;
        labelColor = Color.WHITE;
    }


    public void setPaintOfChartBottom(boolean fillBottom) {
		this.fillBottom = fillBottom;
	}

    public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initDefaults();
	}

    public boolean isCrossBairEnabled() {
		return crossBair;
	}

    public LineChartView(Context context) {
		super(context);
        initDefaults();
	}

    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();
    }

    public void setShowHint(boolean showHint) {
		this.showHint = showHint;
	}

    public void setLableColor(int color) {
        labelColor = color;
    }

    public void clearData() {
		entries.clear();
	}

    public void setNumberMode(boolean numberMode) {
        this.numberMode = numberMode;
    }

	public void setColorOfChartBottom(int color) {
        this.fillColor = color;
	}

	public void setMiCrossBairColor(int color) {
        this.crossColor = color;
	}

	public void setBGColor( int color ) {
        this.bgColor = color;
    }

    public boolean isBottomFillEnabled() {
		return fillBottom;
	}

	public void setCrossBair(boolean crossBair) {
		this.crossBair = crossBair;
	}

    @Override
    protected void onDraw(Canvas canvas) {
        int size = entries.size();

        if (size > 0) {
            int pointCount = size * 2;

            // Background
            paint.setColor(bgColor);
            canvas.drawPaint(paint);

            // Outline
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(0.5f, 0, chartWidth, viewHeight, paint);

            paint.setStyle(Paint.Style.FILL);

            // GridLines
            paint.setColor(Color.DKGRAY);
            paint.setStrokeWidth(STROKE_WIDTH);
            canvas.drawLine(plotLeft + halfStep, (marginParams.topMargin), plotLeft + halfStep, viewHeight - (marginParams.bottomMargin) - textHeight, paint);

            // Labels
            paint.setColor(labelColor);
            canvas.drawText(maxLabel, plotLeft - maxLabelWidth, (marginParams.topMargin) + textHeight, paint);
            canvas.drawText(minLabel, plotLeft - minLabelWidth, plotBottom, paint);

            // Lines
            paint.setStrokeWidth(STROKE_WIDTH);
            paint.setColor(lineColor);

            // Each step joins pair i to the next pair. The last step reaches the repeated pair, so
            // it draws a near-zero segment.
            for (int i = 0; i < pointCount; i += 2)
                canvas.drawLine(points[i], points[i + 1], points[i + 2] + 0.2f, points[i + 3], paint);

            // Fill
            if (fillBottom) {
                paint.setColor(fillColor);
                // The paint style is still FILL here, so the closed path is painted solid under
                // the line.
                canvas.drawPath(linePath, paint);
            }

            // Without a touch or a selected entry, only the chart itself is drawn.
            if ( touchY == 0 && touchX == 0 ) return;

            if (selectedEntry == null || ! crossBair) return;

            // Coordinate scroll line
            paint.setColor(crossColor);
            paint.setStrokeWidth(1);
            canvas.drawLine((marginParams.leftMargin) + labelAreaWidth + SPACING, touchY, chartWidth, touchY, paint);
            canvas.drawLine(touchX, (marginParams.topMargin), touchX, viewHeight - (marginParams.bottomMargin) - (textHeight), paint);

            // Coordinate selected text
            float textY = touchY + textHalfHeight;
            
            // Keeps the readout text inside the plot when the touch is near the top or bottom
            // edge.
            if ( (touchY - (marginParams.topMargin)) < textHalfHeight) textY = (marginParams.topMargin) + textHeight;
            else if (touchY > (plotBottom - textHalfHeight)) textY = viewHeight - (marginParams.bottomMargin) - bottomPadding;

            if(numberMode) {
                DecimalFormat df = new DecimalFormat(ListInvestInfoTotalRightItem.decodeText(""));
                // Inverts the pointY formula. With top margin 0, plotHeight 200, touchY 50, min 10
                // and max 20, the value is (1 - 0.25) * 10 + 10 = 17.5.
                selectedText = df.format((1.0f - (touchY - (marginParams.topMargin)) / plotHeight) * (maxValue - minValue) + minValue);
            } else {
                DecimalFormat df = new DecimalFormat(NetworkUtils.decodeString(""));
                selectedText = df.format((1.0f - (touchY - (marginParams.topMargin)) / plotHeight) * (maxValue - minValue) + minValue);
            }

            float selectedTextWidth = paint.measureText(selectedText);
                    
            paint.setColor(Color.DKGRAY);
            canvas.drawRect((marginParams.leftMargin) + labelAreaWidth - selectedTextWidth, textY - textHeight + 2, (marginParams.leftMargin) + labelAreaWidth, textY + 2, paint);

            paint.setColor(Color.RED);
            canvas.drawText(selectedText, (marginParams.leftMargin) + labelAreaWidth - selectedTextWidth , textY, paint);

            // Coordinate label
            float nameX = touchX;

            // Moves the name box left when it would run past the plot's right edge.
            if ((plotLeft + plotWidth) - touchX < selectedEntry.nameWidth)
                nameX = chartWidth - (marginParams.rightMargin) - (selectedEntry.nameWidth + SPACING);

            paint.setColor(Color.DKGRAY);
            canvas.drawRect(nameX, plotBottom, nameX + selectedEntry.nameWidth, plotBottom + textHeight, paint);

            paint.setColor(Color.RED);
            canvas.drawText(selectedEntry.name, nameX, (plotBottom + textHeight) - 2, paint);

            // Dot
            paint.setColor(Color.RED);
            canvas.drawCircle(selectedEntry.pointX, selectedEntry.pointY, DOT_RADIUS, paint);

            // Hint
            if (showHint) {

                // These shifts change the touchX and touchY fields themselves, not local copies.
                if ((plotLeft + plotWidth) - touchX < selectedEntry.fullTextWidth)
                    touchX -= selectedEntry.fullTextWidth + SPACING;

                if ((touchY - (marginParams.topMargin)) < textHeight + HINT_OFFSET + STROKE_WIDTH)
                    touchY += textHeight + HINT_OFFSET + STROKE_WIDTH;

                paint.setColor(Color.DKGRAY);
                // An alpha of 160 makes the hint background partly see-through over the chart.
                paint.setAlpha(160);
                canvas.drawRect(touchX + SPACING, touchY - textHeight - HINT_OFFSET + STROKE_WIDTH,
                        touchX + selectedEntry.fullTextWidth,touchY - HINT_OFFSET + STROKE_WIDTH, paint);

                paint.setColor(Color.WHITE);
                canvas.drawText(selectedEntry.fullText, touchX + SPACING, touchY - HINT_OFFSET, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        // Works only while entries exist, since it indexes entries and reads the margins that
        // calculateLayout set.
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && entries.size() > 0) {

            touchX = event.getX();
            touchY = event.getY();

            // Clamps the touch into the plot rectangle, so the crosshair never leaves it.
            if (touchX < (marginParams.leftMargin) + labelAreaWidth + SPACING) touchX = (marginParams.leftMargin) + labelAreaWidth + SPACING;
            if (touchX > chartWidth - (marginParams.rightMargin)) touchX = chartWidth - (marginParams.rightMargin);
            if (touchY < (marginParams.topMargin)) touchY = (marginParams.topMargin);
            if (touchY > viewHeight - (marginParams.bottomMargin) - textHeight) touchY = viewHeight - (marginParams.bottomMargin) - textHeight;

            // Finds the slot under the touch. With a 43 px label area, left margin 0, step 100 and
            // touchX 243, the index is 2. Indexes past the end pick the last entry.
            int index = (int) ((touchX - labelAreaWidth - (marginParams.leftMargin)) / step);
            if (index < 0) index = 0;
            if (index < entries.size()) {
                selectedEntry = entries.get(index);
            } else {
                selectedEntry = entries.get(entries.size()-1);
            }

            invalidate();

            // Returning true on ACTION_DOWN keeps the move events coming to this view.
            return true;
        }

        return false;
    }

    /**
     * A value that is not a float throws NumberFormatException. Call setNumberMode first, because
     * it decides the value text measured here. Call calculateLayout afterwards so the new point is
     * placed.
     */
    public void addEntry(String name, String value) {
        ChartEntry entry = new ChartEntry(this);

        entry.value = Float.parseFloat(value);

        if(numberMode) {
            entry.valueText = AccountNumberFormat.formatFloat(Float.parseFloat(value));
        } else {
            entry.valueText = value;
        }

        entry.textWidth = paint.measureText(entry.valueText);
        entry.name = name;
        entry.nameWidth = paint.measureText(entry.name);

        entry.fullText = new StringBuilder(name).append(ListInvestInfoTotalRightItem.decodeText("")).append(entry.valueText).toString();
        entry.fullTextWidth = paint.measureText(entry.fullText);

        // Widens the running range. This range becomes the axis labels and the scale for pointY.
        if (maxValue < entry.value) maxValue = entry.value;
        if (minValue > entry.value) minValue = entry.value;

        entries.add(entry);
    }

}
