/*
 * Draws one bar per entry: a vertical high-low line with a left tick at the open and a right tick
 * at the close, colored by whether close rose above or fell below open. Snapshot processing
 * rebuilds the BarItem list one-to-one with valueInfoList, and realtime appends add one item, so
 * both lists can be read with the same index. updateMaxMinValue feeds the visible range into
 * maxMin, onCalcXY turns values into positions, and onDraw reads only the positions cached in each
 * BarItem, so it must follow onCalcXY. When chart type is 4 and interval is 1, scaling and drawing
 * both switch to closes only, joined as a polyline.
 */
package fcl.garnetec.primary;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import fcl.garnetec.ChartCommon;
import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.ValueInfo;
import garnetec.setting.SettingInfo;
import fcl.garnetec.setting.view.ViewStringResolver;

import java.util.ArrayList;

public class BarChart extends PrimaryChart {
    /**
     * Kept index-aligned with valueInfoList; each item caches the positions computed in onCalcXY.
     */
    private ArrayList<BarItem> barPoints = new ArrayList<>();
    private static final float barStrokeWidth = 2f;
    public static final String SETTING_KEY = ViewStringResolver.decodeString("");

    public BarChart(ChartView parent) {
        super(parent);
        drawSettingBox = false;
    }

    @Override
    protected String getOriginalSettingKey() {
        return SettingInfo.decodeString("");
    }

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_BAR.get();
    }

    @Override
    public void onProcessSnapshotData() {
        barPoints.clear();
        for (int i = 0; i < valueInfoList.size(); i++) {
            barPoints.add(new BarItem(this));
        }
    }

    @Override
    public void onProcessRealtimeData(boolean append, boolean removeFirst) {
        if (append) {
            barPoints.add(new BarItem(this));
        }
    }

    @Override
    public void onCalcXY(RectF rect) {
        super.onCalcXY(rect);

        for (int i = startIndex; i <= endIndex; i++) {
            BarItem item = barPoints.get(i);
            ValueInfo value = valueInfoList.get(i);
            // Center X of slot i in the visible window: with chartRect.left 0, candleWidth 10,
            // startIndex 20 and indexFraction 0.25, i = 22 gives 10 * (2 + 0.5 - 0.25) = 22.5.
            item.centerX = chartRect.left + candleWidth * (i - startIndex + 0.5f - indexFraction);
            // Here left, right, top and bottom hold the Y positions of open, high, low and close
            // respectively, not box edges.
            item.left = getYPositionByValue(value.open);
            item.right = getYPositionByValue(value.high);
            item.top = getYPositionByValue(value.low);
            item.bottom = getYPositionByValue(value.close);

            if (value.open < value.close) {
                item.color = parent.getChartTheme().upColor;
            } else if (value.open > value.close) {
                item.color = parent.getChartTheme().downColor;
            } else {
                // An unchanged bar, open equal to close, gets a fixed dark gray rather than a
                // theme color.
                item.color = Color.DKGRAY;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //分時 close
        if (parent.getChartType() == 4 && parent.getChartInterval() == 1) {
            chartCommonPaint.setStrokeWidth(4);
            chartCommonPaint.setSubChartColor(ChartCommon.TICK_LINE_COLOR);

            // Stops before endIndex because each segment joins point i to i + 1, using the close Y
            // stored in bottom.
            for (int i = startIndex; i < endIndex; i++) {
                float x1 = barPoints.get(i).centerX;
                float y1 = barPoints.get(i).bottom;
                float x2 = barPoints.get(i + 1).centerX;
                float y2 = barPoints.get(i + 1).bottom;

                canvas.drawLine(x1, y1, x2, y2, chartCommonPaint);
            }
            //其他
        } else {
            chartCommonPaint.setStrokeWidth(barStrokeWidth);

            for (int i = startIndex; i <= endIndex; i++) {
                BarItem item = barPoints.get(i);
                chartCommonPaint.setSubChartColor(item.color);
                // Vertical line from the high Y (right) to the low Y (top), then a half-slot tick
                // leftward at the open Y and rightward at the close Y.
                canvas.drawLine(item.centerX, item.right, item.centerX, item.top, chartCommonPaint);
                canvas.drawLine(item.centerX - candleWidth / 2, item.left, item.centerX, item.left, chartCommonPaint);
                canvas.drawLine(item.centerX, item.bottom, item.centerX + candleWidth / 2, item.bottom, chartCommonPaint);
            }
        }
    }

    @Override
    public void updateMaxMinValue(int startIndex, int endIndex, float candleWidth) {
        super.updateMaxMinValue(startIndex, endIndex, candleWidth);

        // Loops over the fields this.startIndex and this.endIndex, not the parameters, so the
        // range is whatever the super call leaves in them.
        for (int i = this.startIndex; i <= this.endIndex; i++) {

            //分時
            if (parent.getChartType() == 4 && parent.getChartInterval() == 1) {
                // Only the close enters the range here, matching the close-only line drawn in
                // onDraw; otherwise the whole entry is applied.
                maxMin.apply(valueInfoList.get(i).close);
                //其他
            } else {
                maxMin.apply(valueInfoList.get(i));
            }
        }
    }
}
