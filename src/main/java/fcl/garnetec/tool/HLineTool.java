/*
 * Horizontal-line tool that marks one value across the full width of its sub-chart. While active,
 * it draws an animated dashed line at the end point's y, with a value label to the right of the
 * chart. Once inactive, it draws a solid line and value text at drawInfo.endValue. noMagnet makes
 * every drag shift the line by the finger's movement, and checkContainsPoint accepts taps in a
 * padded band around the saved line.
 */
package fcl.garnetec.tool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;

import fcl.garnetec.ChartCommon;
import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.library.ValueTextDrawer;
import garnetec.setting.ChartSettingData;
import garnetec.setting.ChartTheme;

public class HLineTool extends AbsChartTool {
    /**
     * Half-height, in dp, of the tap band around the line.
     */
    private static final float HIT_PADDING_DIP = 10;
    public static final String SETTING_KEY = ChartSettingData.decodeString("");
    private final Path path = new Path();
    private final float hitPadding;
    private ValueTextDrawer valueDrawer;

    public HLineTool(ChartView view) {
        super(view);
        noMagnet = true;
        hitPadding = ChartCommon.dipToPixels(chartView.getContext(), HIT_PADDING_DIP);
        valueDrawer = new ValueTextDrawer(chartView.getContext());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn for a missing, removed or unavailable sub-chart, or for a record made
        // on another chart type.
        if (currentChart == null || !currentChart.isAdded() || !currentChart.isAvailable()) {
            return;
        }
        if (chartView.getChartType() != drawInfo.chartType) {
            return;
        }
        RectF rect = currentChart.getChartRect();
        if (!active) {
            // A saved line whose value falls outside the sub-chart's visible vertical range is
            // skipped.
            float y = currentChart.getYPositionByValue(drawInfo.endValue);
            if (rect.top > y || rect.bottom < y) {
                return;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setChartToolColor(drawInfo.lineColor);
            // The text starts 5 px in from the chart's left edge, and subtracting the descent
            // lifts its lowest glyph parts to sit on the line.
            canvas.drawText(chartView.getOverlayFormattedNumber(drawInfo.endValue, true), 5 + rect.left,
                    y - paint.descent(), paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(null);
            paint.setStrokeWidth(drawInfo.lineWidth);
            path.reset();
            path.moveTo(rect.left, y);
            path.lineTo(rect.right, y);
            canvas.drawPath(path, paint);
        } else {
            if (!chartView.layoutSetting.hideValueLayout) {
                // The label prefers the exact restored value; once the line moves vertically the
                // override is NaN, and the value comes from the pixel y.
                String stringValue = formatValue(Double.isNaN(endValueOverride) ? chartView.getValueByYPosition(endPoint.y) : endValueOverride);
                valueDrawer.setFixedSizeForString(ChartTheme.decodeString(""));
                valueDrawer.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                valueDrawer.setColorReverse(drawInfo.lineColor);
                valueDrawer.draw(canvas, rect.right + 5, endPoint.y, stringValue);
            }
            paint.setChartToolColor(drawInfo.lineColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(getCurrentDashEffect());
            paint.setStrokeWidth(drawInfo.lineWidth);
            path.reset();
            path.moveTo(rect.left, endPoint.y);
            path.lineTo(rect.right, endPoint.y);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public String getTitle() {
        return ChartWord.TITLE_TOOL_HORIZONTAL_LINE.get();
    }

    @Override
    public AbsChartTool copiedTool() {
        HLineTool newTool = new HLineTool(chartView);
        ToolDrawInfo newInfo = new ToolDrawInfo(drawInfo);
        // The copy gets its own ToolDrawInfo, so later edits to either tool leave the other's
        // record alone.
        newTool.applyDrawInfo(currentChart, newInfo);
        return newTool;
    }

    @Override
    public boolean checkContainsPoint(float x, float y) {
        if (currentChart == null || !currentChart.isAdded() || !currentChart.isAvailable()) {
            return false;
        }
        if (chartView.getChartType() != drawInfo.chartType) {
            return false;
        }
        RectF rect = currentChart.getChartRect();
        float lineY = currentChart.getYPositionByValue(drawInfo.endValue);
        RectF rect2 = new RectF();
        rect2.left = rect.left;
        rect2.top = lineY;
        rect2.right = rect.right;
        rect2.bottom = lineY;
        // Expands the zero-height line into a band hitPadding above and below it, for example 30
        // px on each side when 1 dp is 3 px.
        rect2.inset(0, -hitPadding);
        return rect2.contains(x, y);
    }

    @Override
    public String getSettingKey() {
        return ChartSettingData.decodeString("");
    }
}
