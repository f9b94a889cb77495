/*
 * Plots the closes of the visible range as a dark gray polyline. onCalcXY writes one point per
 * visible entry into a fixed pool of 401 preallocated PointF objects, indexed from zero rather
 * than by data index, and onDraw joins consecutive points. The snapshot and realtime hooks do
 * nothing, since no per-entry state is kept here.
 */
package fcl.garnetec.primary;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.ValueInfo;
import garnetec.setting.ChartTheme;

import yuku.ambilwarna.e;

public class LineChart extends PrimaryChart {
    /**
     * Allocated once and overwritten on each layout; endIndex - startIndex + 1 must not exceed
     * 401.
     */
    private PointF[] points = new PointF[401];

    public static final String SETTING_KEY = ChartTheme.decodeString("");

    public LineChart(ChartView parent) {
        super(parent);

        for (int i = 0; i < points.length; i++) {
            points[i] = new PointF();
        }
        this.drawSettingBox = false;
    }

    @Override
    protected String getOriginalSettingKey() {
        return e.M("");
    }

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_LINE.get();
    }

    @Override
    public void onCalcXY(RectF rect) {
        super.onCalcXY(rect);

        int pointIndex = 0;

        for (int i = startIndex; i <= endIndex; i++) {
            ValueInfo value = valueInfoList.get(i);
            points[pointIndex].y = getYPositionByValue(value.close);
            // Same slot-center formula as the bars but with the window-relative pointIndex:
            // pointIndex 0, candleWidth 12 and indexFraction 0.5 land exactly at chartRect.left.
            points[pointIndex].x = chartRect.left + candleWidth * (pointIndex + 0.5f - indexFraction);

            pointIndex += 1;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int count = endIndex - startIndex + 1;

        chartCommonPaint.setStrokeWidth(4);
        chartCommonPaint.setSubChartColor(Color.DKGRAY);
        // count points give count - 1 segments; one visible point or none draws nothing.
        for (int i = 0; i < count - 1; i++) {
            canvas.drawLine(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y, chartCommonPaint);
        }
    }

    @Override
    public void onProcessSnapshotData() {
    }

    @Override
    public void onProcessRealtimeData(boolean append, boolean removeFirst) {
    }

    @Override
    public void updateMaxMinValue(int startIndex, int endIndex, float candleWidth) {
        super.updateMaxMinValue(startIndex, endIndex, candleWidth);

        for (int i = this.startIndex; i <= this.endIndex; i++) {
            // Only closes feed the range, matching the single drawn line.
            maxMin.apply(valueInfoList.get(i).close);
        }
    }
}
