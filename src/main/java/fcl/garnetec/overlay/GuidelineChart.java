/*
 * Marks the highest high and the lowest low of the visible bars. Each mark is a vertical line with
 * a small V at its far end and a text label. The label gives the price and how far the last bar's
 * close is from it, in percent. onCalcXY finds both extreme bars after each layout pass and stores
 * their anchor points in fields that onDraw reads, so onCalcXY must run before each draw. Nothing
 * is precomputed from the data, so the snapshot and realtime hooks are empty.
 */
package fcl.garnetec.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import fcl.garnetec.ChartCommon;
import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.ValueInfo;
import garnetec.setting.ChartSettingData;

public class GuidelineChart extends OverlayChart {
    /**
     * If the whole value list has fewer entries than this, onDraw draws no markers.
     */
    private static final int MIN_VALUE_COUNT = 10;
    private static final int LABEL_GAP = 5;
    private static final float TICK_LENGTH_DP = 10f;
    private static final float STROKE_WIDTH_DP = 1f;
    /**
     * Height of each arm of the V, in canvas units, and also the shortest length a marker line may
     * have.
     */
    private static final float TICK_ARM_LENGTH = 15f;
    /**
     * Share of the chart height, measured from the top for the max marker and from the bottom for
     * the min marker, at which each line ends by default.
     */
    private static final float LABEL_HEIGHT_FRACTION = 0.75f;

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_GUIDE_LINE.get();
    }

    /**
     * Anchor points set by onCalcXY. maxPoint sits LABEL_GAP below the highest bar's low (its
     * close on a line chart). minPoint sits LABEL_GAP above the lowest bar's high (its close on a
     * line chart).
     */
    private PointF maxPoint = new PointF();
    private PointF minPoint = new PointF();
    private ValueInfo highInfo;
    private ValueInfo lowInfo;
    /**
     * Bar at endIndex; its close is the reference for both percentage labels.
     */
    private ValueInfo lastInfo;

    @Override
    public void onCalcXY(RectF rect) {
        super.onCalcXY(rect);

        // Both are reset on every pass, so a range too short to scan leaves them null. onDraw then
        // finds them equal and draws nothing.
        highInfo = null;
        lowInfo = null;
        lastInfo = valueInfoList.get(endIndex);

        if (startIndex < valueInfoList.size()-1) {
            double highValue = -Double.MAX_VALUE;
            double lowValue = Double.MAX_VALUE;

            int highIndex = -1;
            int lowIndex = -1;
            // Strict comparisons keep the first bar when several bars share the extreme value.
            for (int i = startIndex; i <= endIndex; i++) {
                if (highValue < valueInfoList.get(i).high) {
                    highValue = valueInfoList.get(i).high;
                    highInfo = valueInfoList.get(i);
                    highIndex = i;
                }
                if (lowValue > valueInfoList.get(i).low) {
                    lowValue = valueInfoList.get(i).low;
                    lowInfo = valueInfoList.get(i);
                    lowIndex = i;
                }
            }

            // Centre of the bar's slot, shifted by the fractional scroll. Example: candleWidth 10,
            // offset 3 and indexFraction 0.2 give left + 10 * 3.3 = left + 33.
            float x1 = chartRect.left + candleWidth * ((highIndex - startIndex) + 0.5f - indexFraction);
            float x2 = chartRect.left + candleWidth * ((lowIndex - startIndex) + 0.5f - indexFraction);

            float y1, y2;
            // A line chart anchors at the close. Otherwise the max marker hangs below the high
            // bar's low and the min marker rises above the low bar's high.
            if (parent.isPrimaryLineChart()) {
                y1 = getYPositionByValue(highInfo.close) + LABEL_GAP;
                y2 = getYPositionByValue(lowInfo.close) - LABEL_GAP;
            } else {
                y1 = getYPositionByValue(highInfo.low) + LABEL_GAP;
                y2 = getYPositionByValue(lowInfo.high) - LABEL_GAP;
            }
            maxPoint.set(x1, y1);
            minPoint.set(x2, y2);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!parent.layoutSetting.showMaxMinValue) {
            return;
        }
        // The equality test also catches a single bar that holds both extremes, where the two
        // markers would sit on the same bar.
        if (valueInfoList.size() >= MIN_VALUE_COUNT && highInfo != lowInfo) {
            chartCommonPaint.setTextSize(chartTextPaint.getTextSize());
            chartCommonPaint.setStrokeWidth(ChartCommon.dipToPixels(parent.getContext(), STROKE_WIDTH_DP));

            //draw max line
            float labelWithSpaceLength = (chartCommonPaint.measureText(ValueInfo.unmask("")));
            float labelHalfLength = (chartCommonPaint.measureText(ChartSettingData.decodeString("")))/2f;
            // The max line ends 75% of the way down the chart, but always at least TICK_ARM_LENGTH
            // below its anchor. Example: top 0 and height 400 give 300; with maxPoint.y at 320 it
            // becomes 335.
            float lineLength = chartRect.top + chartRect.height()*LABEL_HEIGHT_FRACTION;
            if (lineLength < maxPoint.y + TICK_ARM_LENGTH) {
                lineLength = maxPoint.y + TICK_ARM_LENGTH;
            }

            // The line is stroked first. Then two arms run from its far end 15 units back toward
            // the anchor and 5 units to each side, forming a V whose point is at the end.
            chartCommonPaint.setStyle(Paint.Style.STROKE);
            chartCommonPaint.setSubChartColor(parent.getChartTheme().crosshairHighColor);

            //draw verticle line
            canvas.drawLine(maxPoint.x, maxPoint.y, maxPoint.x, lineLength, chartCommonPaint);
            //draw short arm
            canvas.drawLine(maxPoint.x, lineLength, maxPoint.x + (TICK_LENGTH_DP/2), lineLength - TICK_ARM_LENGTH, chartCommonPaint);
            canvas.drawLine(maxPoint.x, lineLength, maxPoint.x - (TICK_LENGTH_DP/2), lineLength - TICK_ARM_LENGTH, chartCommonPaint);

            chartCommonPaint.setStyle(Paint.Style.FILL);
            // The label holds the max word, the formatted high, and the change from the high to
            // the last close in percent with two decimals. Example: high 120 and last close 90
            // give (90 - 120) / 120 * 100 = -25.00.
            String labelString = new StringBuilder().insert(0, ChartWord.MAX.get()).append(ValueInfo.unmask("")).append(parent.getOverlayFormattedNumber(highInfo.high, true))
                    .append(ChartSettingData.decodeString("")).append(ChartCommon.getFormattedNumber(((lastInfo.close - highInfo.high) / (highInfo.high)) * 100, 2))
                    .append(ValueInfo.unmask("")).toString();
            // Text that would run past the right edge is right-aligned instead. Subtracting
            // ascent, which is negative, puts the top of the text LABEL_GAP below the line end.
            if (maxPoint.x + chartCommonPaint.measureText(labelString) > chartRect.right) {
                chartCommonPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(labelString, maxPoint.x + labelHalfLength, lineLength + LABEL_GAP - chartCommonPaint.ascent(), chartCommonPaint);
            } else {
                chartCommonPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(labelString, maxPoint.x - labelWithSpaceLength/2f, lineLength + LABEL_GAP - chartCommonPaint.ascent(), chartCommonPaint);
            }

            //draw min line
            lineLength = chartRect.bottom - chartRect.height()*LABEL_HEIGHT_FRACTION;
            // Mirror of the max case: the line ends 75% of the way up the chart, but at least
            // TICK_ARM_LENGTH above minPoint, and its V opens downward.
            if (lineLength > minPoint.y - TICK_ARM_LENGTH) {
                lineLength = minPoint.y - TICK_ARM_LENGTH;
            }
            chartCommonPaint.setStyle(Paint.Style.STROKE);
            chartCommonPaint.setSubChartColor(parent.getChartTheme().crosshairLowColor);
            //draw verticle line
            canvas.drawLine(minPoint.x, minPoint.y, minPoint.x, lineLength, chartCommonPaint);
            canvas.drawLine(minPoint.x, lineLength, minPoint.x + (TICK_LENGTH_DP/2), lineLength + TICK_ARM_LENGTH, chartCommonPaint);
            canvas.drawLine(minPoint.x, lineLength, minPoint.x - (TICK_LENGTH_DP/2), lineLength + TICK_ARM_LENGTH, chartCommonPaint);

            chartCommonPaint.setStyle(Paint.Style.FILL);
            // Change from the low to the last close in percent; for example, low 80 and close 90
            // give 12.50.
            labelString = new StringBuilder().insert(0, ChartWord.MIN.get()).append(ChartSettingData.decodeString("")).append(parent.getOverlayFormattedNumber(lowInfo.low, true))
                    .append(ValueInfo.unmask("")).append(ChartCommon.getFormattedNumber(((lastInfo.close - lowInfo.low) / lowInfo.low) * 100, 2))
                    .append(ChartSettingData.decodeString("")).toString();
            if (minPoint.x + chartCommonPaint.measureText(labelString) > chartRect.right) {
                chartCommonPaint.setTextAlign(Paint.Align.RIGHT);
                // Subtracting descent keeps the bottom of the text LABEL_GAP above the line end.
                canvas.drawText(labelString, minPoint.x + labelHalfLength, lineLength - LABEL_GAP - chartCommonPaint.descent(), chartCommonPaint);
            } else {
                chartCommonPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(labelString, minPoint.x - labelWithSpaceLength/2f, lineLength - LABEL_GAP - chartCommonPaint.descent(), chartCommonPaint);
            }
        }
    }

    public GuidelineChart(ChartView root) {
        super(root);
        drawSettingBox = false;
        majorChart = true;
    }

    @Override
    protected String getOriginalSettingKey() {
        return ChartSettingData.decodeString("");
    }

    public static final String SETTING_KEY = ValueInfo.unmask("");

    @Override
    public void onProcessSnapshotData() {

    }

    @Override
    public void onProcessRealtimeData(boolean isAdded, boolean isDropped) {

    }
}
