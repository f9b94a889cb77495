/*
 * Measures the percentage move between two candles chosen by touch. Because instant is set,
 * completion stores nothing, and every draw works from the live points. Each draw resolves both
 * points to candles, orders them left to right, shades the span between them, marks the low of one
 * candle and the high of the other, and prints the change plus each candle's time label. Touches
 * are processed first; a single finger moves the horizontally nearer point, and two fingers set
 * both.
 */
package fcl.garnetec.tool;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import fcl.garnetec.ChartCommon;
import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.SubChart;
import net.jalvovia.StreamUtils;

public class RateTool extends AbsChartTool {

    public static final String SETTING_KEY = StreamUtils.decodeString("");
    /**
     * Translucent fill, alpha 64 of 255, for the band between the two vertical lines.
     */
    private static final int fillColor = Color.argb(64, 74, 184, 0);
    private final float circleRadius, textHeight;
    /**
     * Swapped in onDraw so firstAnchor always holds the left candle.
     */
    private ToolAnchor firstAnchor, secondAnchor;

    public RateTool(ChartView view) {
        super(view);
        firstAnchor = new ToolAnchor();
        secondAnchor = new ToolAnchor();
        paint.setTextSize(ChartCommon.dipToPixels(chartView.getContext(), 10));
        textHeight = paint.descent() - paint.ascent();
        circleRadius = ChartCommon.dipToPixels(chartView.getContext(), 2);
        dualPoint = true;
        useProcessedTouch = true;
        instant = true;
        horizontalOnly = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float startIndex = chartView.getCurrentStartIndex();
        // In each anchor, high holds the touch x snapped to a candle column, low holds the x of
        // the resolved candle, ratio holds the y of that candle's high and mid holds the y of its
        // low.
        firstAnchor.high = chartView.getCandleXPositionByTouchX(startPoint.x);
        firstAnchor.valueInfo = chartView.getValueInfoByXPosition(startPoint.x);
        // if no value at the position, use last
        if (firstAnchor.valueInfo == null) {
            firstAnchor.valueInfo = chartView.getLastInfo();
        }
        // The candle's data index minus the first visible index gives its visible slot, which is
        // converted to x.
        firstAnchor.low = chartView.getCandleXPositionByIndex(chartView.getIndexOfValueInfo(firstAnchor.valueInfo) - startIndex);
        firstAnchor.ratio = chartView.getOverlayYPositionByValue(firstAnchor.valueInfo.high);
        firstAnchor.mid = chartView.getOverlayYPositionByValue(firstAnchor.valueInfo.low);

        secondAnchor.high = chartView.getCandleXPositionByTouchX(endPoint.x);
        secondAnchor.valueInfo = chartView.getValueInfoByXPosition(endPoint.x);
        // if no value at the position, use last
        if (secondAnchor.valueInfo == null) {
            secondAnchor.valueInfo = chartView.getLastInfo();
        }
        secondAnchor.low = chartView.getCandleXPositionByIndex(chartView.getIndexOfValueInfo(secondAnchor.valueInfo) - startIndex);
        secondAnchor.ratio = chartView.getOverlayYPositionByValue(secondAnchor.valueInfo.high);
        secondAnchor.mid = chartView.getOverlayYPositionByValue(secondAnchor.valueInfo.low);


        RectF mainRect = chartView.getEntireChartRect();
        RectF dateRect = chartView.getDateLayout();
        // Swap if need
        if (firstAnchor.low > secondAnchor.low) {
            // Ordering by candle x makes the band, markers and sign of the result independent of
            // which point was placed first.
            ToolAnchor tempAnchor = firstAnchor;
            firstAnchor = secondAnchor;
            secondAnchor = tempAnchor;
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setChartToolColor(fillColor);
        // The band spans the snapped x values over the full height of the whole chart area.
        canvas.drawRect(firstAnchor.high, mainRect.top, secondAnchor.high, mainRect.bottom, paint);

        paint.setChartToolColor(drawInfo.lineColor);
        paint.setStrokeWidth(drawInfo.lineWidth);
        canvas.drawLine(firstAnchor.high, mainRect.top, firstAnchor.high, mainRect.bottom, paint);
        canvas.drawLine(secondAnchor.high, mainRect.top, secondAnchor.high, mainRect.bottom, paint);

        double dValue, value;
        // Compares the two candles' midpoints. If the left one is not higher, the move runs from
        // its low to the right candle's high; otherwise it runs from its high to the right
        // candle's low. For example, a left low of 100 and a right high of 112 give
        // (112-100)/100*100, which is 12. A zero base gives Infinity or NaN in double arithmetic.
        if ((firstAnchor.valueInfo.high + firstAnchor.valueInfo.low) / 2 <= (secondAnchor.valueInfo.high + secondAnchor.valueInfo.low) / 2) {
            canvas.drawCircle(firstAnchor.low, firstAnchor.mid, circleRadius, paint);
            canvas.drawCircle(secondAnchor.low, secondAnchor.ratio, circleRadius, paint);
            dValue = (secondAnchor.valueInfo.high - firstAnchor.valueInfo.low);
            value = firstAnchor.valueInfo.low;
        } else {
            canvas.drawCircle(firstAnchor.low, firstAnchor.ratio, circleRadius, paint);
            canvas.drawCircle(secondAnchor.low, secondAnchor.mid, circleRadius, paint);
            value = firstAnchor.valueInfo.high;
            dValue = (secondAnchor.valueInfo.low - firstAnchor.valueInfo.high);
        }
        value = (dValue / value) * 100;

        paint.setTextAlign(Paint.Align.CENTER);
        String text;
        // Formats the result with two decimals and appends a fixed suffix.
        text = new StringBuilder().insert(0, ChartCommon.getFormattedNumber(value, 2)).append(SubChart.unmask("")).toString();
        float width = paint.measureText(text) + 5;
        paint.setChartToolColor(Color.rgb(0, 137, 25));
        paint.setStyle(Paint.Style.FILL);
        // The label box is centered horizontally, 10% of the chart height below its top, one text
        // line tall, and 5 px wider than the text.
        canvas.drawRect((mainRect.left + mainRect.right - width) / 2, mainRect.top + mainRect.height() * 0.1f,
                (mainRect.left + mainRect.right + width) / 2, mainRect.top + mainRect.height() * 0.1f + textHeight, paint);
        paint.setChartToolColor(Color.WHITE);
        canvas.drawText(text, (mainRect.left + mainRect.right) / 2,
                mainRect.top + mainRect.height() * 0.1f + textHeight - paint.descent(), paint);

        // Each candle's printTime is drawn in a box centered on that candle's x within the date
        // area, 2 px wider than the text on each side.
        width = paint.measureText(firstAnchor.valueInfo.printTime) / 2 + 2;
        paint.setChartToolColor(Color.rgb(0, 137, 25));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(firstAnchor.low - width, dateRect.top, firstAnchor.low + width, dateRect.bottom, paint);
        paint.setChartToolColor(Color.WHITE);
        canvas.drawText(firstAnchor.valueInfo.printTime, firstAnchor.low, dateRect.top + 2 + textHeight - paint.descent(), paint);

        width = paint.measureText(secondAnchor.valueInfo.printTime) / 2 + 2;
        paint.setChartToolColor(Color.rgb(0, 137, 25));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(secondAnchor.low - width, dateRect.top, secondAnchor.low + width, dateRect.bottom, paint);
        paint.setChartToolColor(Color.WHITE);
        canvas.drawText(secondAnchor.valueInfo.printTime, secondAnchor.low, dateRect.top + 2 + textHeight - paint.descent(), paint);

    }

    @Override
    public String getSettingKey() {
        return StreamUtils.decodeString("");
    }

    @Override
    public String getTitle() {
        return ChartWord.TITLE_TOOL_RATE.get();
    }

    @Override
    public AbsChartTool copiedTool() {
        return null;
    }
}
