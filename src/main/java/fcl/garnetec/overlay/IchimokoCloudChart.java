/*
 * Computes the five Ichimoku lines from valueInfoList into points, a parallel list that is
 * forwardDisplace - 1 bars longer so both leading spans can be stored ahead of the last bar.
 * onProcessSnapshotData rebuilds every bar, and onProcessRealtimeData keeps the list in step as
 * the last value changes or bars are added or dropped. updateMaxMinValue then feeds the visible
 * values into the price range and onCalcXY turns them into canvas positions. onDraw draws the
 * conversion, base and lagging lines, while onDrawBackground fills the cloud between the leading
 * spans and strokes their edges. A value of 0 means not yet available and is left out of the
 * range, the lines and the crosshair values.
 */
package fcl.garnetec.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.library.ChartLinePathMaker;
import garnetec.setting.SettingInfo;

import java.util.ArrayList;
import java.util.List;

import yuku.ambilwarna.e;

public class IchimokoCloudChart extends OverlayChart {
    /**
     * Positions in settings; they must match the entry order in getOriginalDefaultSettingInfo. The
     * value at LEADING_A_INDEX is used as the forward displacement, not as a period.
     */
    private static final int CONVERSION_INDEX = 0;
    private static final int BASE_INDEX = 1;
    private static final int LAGGING_INDEX = 2;
    private static final int LEADING_A_INDEX = 3;
    private static final int LEADING_B_INDEX = 4;

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_ICHIMOKU.get();
    }


    /**
     * Bar i holds conversion in span, base in open, lagging in high, leading A in low and leading
     * B in close. onCalcXY puts the x position in tradarValue and the matching y positions in
     * tradarTrend, x, highY, lowY and visible.
     */
    private ArrayList<IchimokoBar> points = new ArrayList<>();

    public IchimokoCloudChart(ChartView root) {
        super(root);
    }

    /**
     * Default entries in index order: periods 9, 26 and 26, a displacement of 26, and a period of
     * 52.
     */
    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        ArrayList<SettingInfo> settings = new ArrayList<>();

        settings.add(new SettingInfo(ChartWord.CONVERSION.get(), SettingInfo.Type.VALUE_LINE, 9, Color.rgb(10, 154, 132), 2, false));
        settings.add(new SettingInfo(ChartWord.BASE.get(), SettingInfo.Type.VALUE_LINE, 26, Color.rgb(120, 120, 120), 4, false));
        settings.add(new SettingInfo(ChartWord.LAGGING.get(), SettingInfo.Type.VALUE_LINE, 26, Color.rgb(167, 31, 223), 2, false));
        settings.add(new SettingInfo(new StringBuilder().insert(0, ChartWord.LEADING.get()).append(e.M("")).toString(), SettingInfo.Type.VALUE_LINE, 26, Color.rgb(247, 162, 106), 4, false));
        settings.add(new SettingInfo(new StringBuilder().insert(0, ChartWord.LEADING.get()).append(SettingInfo.decodeString("")).toString(), SettingInfo.Type.VALUE_LINE, 52, Color.rgb(106, 139, 239), 4, false));
        return settings;
    }

    @Override
    public void regulateSettingInfo(List<SettingInfo> regulatedInfo) {
        super.regulateSettingInfo(regulatedInfo);

        // Every period and the displacement are raised to at least 1, because the calculations
        // offset indices by value - 1 and a 0 would index outside the lists.
        if (regulatedInfo.get(CONVERSION_INDEX).value < 1) {
            regulatedInfo.get(CONVERSION_INDEX).value = 1;
        }
        if (regulatedInfo.get(BASE_INDEX).value < 1) {
            regulatedInfo.get(BASE_INDEX).value = 1;
        }
        if (regulatedInfo.get(LAGGING_INDEX).value < 1) {
            regulatedInfo.get(LAGGING_INDEX).value = 1;
        }
        if (regulatedInfo.get(LEADING_A_INDEX).value < 1) {
            regulatedInfo.get(LEADING_A_INDEX).value = 1;
        }
        if (regulatedInfo.get(LEADING_B_INDEX).value < 1) {
            regulatedInfo.get(LEADING_B_INDEX).value = 1;
        }
    }

    @Override
    protected String getOriginalSettingKey() {
        return SettingInfo.decodeString("");
    }

    @Override
    public int getUnavailableStartIndex() {
        // Largest of the base, conversion and leading B periods, plus the displacement, less 2;
        // the defaults give 52 + 26 - 2 = 76.
        int index = Math.max(Math.max((int) settings.get(BASE_INDEX).value,(int) settings.get(CONVERSION_INDEX).value),(int) settings.get(LEADING_B_INDEX).value)
                + (int) settings.get(LEADING_A_INDEX).value - 2;
        return index;
    }

    @Override
    public void updateMaxMinValue(int startIndex, int endIndex, float widthFraction) {
        super.updateMaxMinValue(startIndex, endIndex, widthFraction);

        // this.startIndex and this.endIndex are the visible range set by super. Only positive
        // values widen the range, so unavailable zeros never pull the scale down to 0.
        for (int i = this.startIndex; i <= this.endIndex; i++) {
            IchimokoBar info = points.get(i);
            if (info.span > 0) {
                maxMin.apply(info.span);
            }
            if (info.open > 0) {
                maxMin.apply(info.open);
            }
            if (info.high > 0) {
                maxMin.apply(info.high);
            }
            if (info.low > 0) {
                maxMin.apply(info.low);
            }
            if (info.close > 0) {
                maxMin.apply(info.close);
            }
        }
    }

    @Override
    public void onProcessSnapshotData() {
        int conversionTime = (int) settings.get(CONVERSION_INDEX).value;
        int baseTime = (int) settings.get(BASE_INDEX).value;
        int laggingTime = (int) settings.get(LAGGING_INDEX).value; // current to 26 ago
        int forwardDisplace = (int) settings.get(LEADING_A_INDEX).value; // 26
        int forwardBiasedTime = (int) settings.get(LEADING_B_INDEX).value; // 52
        /*
        Conversion Line (Tenkan Sen)
        (Highest high + lowest low) / 2 for the past 9 periods
        Base Line (Kijun Sen)
        (Highest high + lowest low) / 2 for the past 26 periods
        Leading Span A (Senkou Span A)
        (Conversion Line + Base Line) / 2 plotted 26 periods forward
        Leading Span B (Senkou Span B)
        (Highest high + lowest low) / 2 for the past 52 periods plotted 26 periods forward
        Lagging Span (Chikou Span)
        Close plotted 26 periods in the past
         */

        points.clear();
        // The list is sized to valueInfoList.size() + forwardDisplace - 1 so that leading spans
        // written at i + forwardDisplace - 1 stay in range. For example, 100 values and a
        // displacement of 26 give 125 bars. With no values, the blank forward bars are still added
        // before the method returns.
        for (int i = 0; i < valueInfoList.size() + forwardDisplace - 1; i++) {
            points.add(new IchimokoBar(this));
        }

        if (valueInfoList.size() == 0) {
            return;
        }

        for (int i = 0; i < valueInfoList.size(); i++) {
            IchimokoBar newInfo = points.get(i);
            // Conversion is the mid price of the conversionTime bars ending at i, for example bars
            // 0 to 8 for i = 8 with period 9. Base below uses the same rule with baseTime.
            if (i < conversionTime - 1) { // not available
                newInfo.span = 0;
            } else {
                newInfo.span = midPrice(i - (conversionTime - 1), i);
            }

            if (i < baseTime - 1) { // not available
                newInfo.open = 0;
            } else {
                newInfo.open = midPrice(i - (baseTime - 1), i);
            }

            // Bar i gets the close from laggingTime - 1 bars later, so each close is drawn that
            // many bars back. With 100 values and period 26, bar 74 takes the close of bar 99, and
            // bars 75 onward stay 0.
            if (i + (laggingTime - 1) >= valueInfoList.size()) { // not available
                newInfo.high = 0;
            } else {
                newInfo.high = valueInfoList.get(i + (laggingTime - 1)).close;
            }

            // Leading A, the average of conversion and base, exists only once both do, and it is
            // written forwardDisplace - 1 bars ahead of i.
            if (i < Math.max(baseTime, conversionTime) - 1) {
                points.get(i + (forwardDisplace - 1)).low = 0;
            } else {
                points.get(i + (forwardDisplace - 1)).low = (newInfo.span + newInfo.open) / 2;
            }
            // Leading B is the mid price of the forwardBiasedTime bars ending at i, written to the
            // same forward bar as leading A.
            if (i < forwardBiasedTime - 1) {
                points.get(i + (forwardDisplace - 1)).close = 0;
            } else {
                points.get(i + (forwardDisplace - 1)).close = midPrice(i - (forwardBiasedTime - 1), i);
            }
        }
    }

    @Override
    public void onProcessRealtimeData(boolean isAdded, boolean isDropped) {
        int conversionTime = (int) settings.get(CONVERSION_INDEX).value;
        int baseTime = (int) settings.get(BASE_INDEX).value;
        int laggingTime = (int) settings.get(LAGGING_INDEX).value;
        int forwardDisplace = (int) settings.get(LEADING_A_INDEX).value;
        int forwardBiasedTime = (int) settings.get(LEADING_B_INDEX).value;

        // Only the last value is recomputed, and an empty value list here is treated as an illegal
        // state.
        int cursorIndex = valueInfoList.size() - 1;
        if (cursorIndex < 0) {
            throw new IllegalStateException();
        }

        // Adding at the end and removing at the front keep points aligned with valueInfoList and
        // forwardDisplace - 1 bars longer. cursorIndex + forwardDisplace - 1 is then the last bar,
        // for example 99 + 25 = 124 of 125.
        if (isAdded) {
            points.add(new IchimokoBar(this));
        }
        if (isDropped) {
            points.remove(0);
        }

        IchimokoBar newInfo = points.get(cursorIndex);
        if (cursorIndex < conversionTime - 1) { // not available
            newInfo.span = 0;
        } else {
            newInfo.span = midPrice(cursorIndex - (conversionTime - 1), cursorIndex);
        }

        if (cursorIndex < baseTime - 1) { // not available
            newInfo.open = 0;
        } else {
            newInfo.open = midPrice(cursorIndex - (baseTime - 1), cursorIndex);
        }

        // The new close becomes the lagging value of the bar laggingTime - 1 back. This is the
        // same mapping the snapshot builds by reading forward.
        if (cursorIndex >= laggingTime - 1) {
            points.get(cursorIndex - (laggingTime - 1)).high = valueInfoList.get(cursorIndex).close;
        }

        if (cursorIndex < Math.max(baseTime, conversionTime) - 1) {
            points.get(cursorIndex + (forwardDisplace - 1)).low = 0;
        } else {
            points.get(cursorIndex + (forwardDisplace - 1)).low = (newInfo.span + newInfo.open) / 2;
        }
        if (cursorIndex < forwardBiasedTime - 1) {
            points.get(cursorIndex + (forwardDisplace - 1)).close = 0;
        } else {
            points.get(cursorIndex + (forwardDisplace - 1)).close = midPrice(cursorIndex - (forwardBiasedTime - 1), cursorIndex);
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points.size() == 0) { // no data
            return;
        }

        // Each segment joins bar i to bar i + 1, so the loop stops one bar before endIndex. A
        // segment is drawn only when both ends are nonzero and the line's period is above 1, so a
        // period of 1 hides that line.
        for (int i = startIndex; i <= endIndex - 1; i++) {
            IchimokoBar current = points.get(i);
            IchimokoBar next = points.get(i + 1);

            //conversion
            if (settings.get(CONVERSION_INDEX).value > 1 && current.span != 0 && next.span != 0) {
                chartCommonPaint.setSubChartColor(getProperColor(CONVERSION_INDEX));
                chartCommonPaint.setStrokeWidth(settings.get(CONVERSION_INDEX).width);
                canvas.drawLine(current.tradarValue, current.tradarTrend,
                        next.tradarValue, next.tradarTrend, chartCommonPaint);
            }

            //base
            if (settings.get(BASE_INDEX).value > 1 && current.open != 0 && next.open != 0) {
                chartCommonPaint.setSubChartColor(getProperColor(BASE_INDEX));
                chartCommonPaint.setStrokeWidth(settings.get(BASE_INDEX).width);
                // The base line's y position is stored in the field named x, as set in onCalcXY.
                canvas.drawLine(current.tradarValue, current.x,
                        next.tradarValue, next.x, chartCommonPaint);
            }

            //lagging
            if (settings.get(LAGGING_INDEX).value > 1 && current.high != 0 && next.high != 0) {
                chartCommonPaint.setSubChartColor(getProperColor(LAGGING_INDEX));
                chartCommonPaint.setStrokeWidth(settings.get(LAGGING_INDEX).width);
                canvas.drawLine(current.tradarValue, current.highY,
                        next.tradarValue, next.highY, chartCommonPaint);
            }

        }
    }

    @Override
    public void onDrawBackground(Canvas canvas, RectF rect, int order) {
        super.onDrawBackground(canvas, rect, order);

        if (points.size() == 0) { // no data
            return;
        }

        // The cloud is painted only in background pass 2.
        if (order != 2) {
            return;
        }

        int conversionTime = (int) settings.get(CONVERSION_INDEX).value;
        int baseTime = (int) settings.get(BASE_INDEX).value;

        int forwardDisplace = (int) settings.get(LEADING_A_INDEX).value;
        int forwardBiasedTime = (int) settings.get(LEADING_B_INDEX).value;

        // First bar holding leading A: the earliest i with both conversion and base is max - 1,
        // shifted forward by forwardDisplace - 1. The defaults give 26 + 26 - 2 = 50, and leading
        // B starts at 26 + 52 - 2 = 76.
        int startIndex1 = Math.max(baseTime, conversionTime) + forwardDisplace - 2;
        int startIndex2 = forwardDisplace + forwardBiasedTime - 2;


        // The fill starts where both spans exist. This local shadows the field, which is why the
        // visible range is passed as this.startIndex and this.endIndex.
        int startIndex = Math.max(startIndex1, startIndex2);
        /*
        Span A And Span B — These are the two lines at either end of the Ichimoku Cloud.
        (Span A), the more sensitive, is derived by adding the Kijun-sen to the Tenkan-sen,
        dividing by two, then plotting the result 26 periods ahead.
        Span B (the slower one) is derived by taking the highest high and lowest low from
        the past 52 periods, adding them together and dividing by two, then plotting the
        result 26 periods ahead of the measurement
         */

        chartCommonPaint.setSubChartColor(getProperColor(LEADING_A_INDEX));
        chartCommonPaint.setStrokeWidth(2);

        // Each colour gets two fills over the same range, one at alpha 128 with the flag true and
        // one at 255 with the flag false. The leading B pass swaps which span is passed as the
        // line and which as the other edge.
        chartCommonPaint.setSubChartAlpha(128);
        ChartLinePathMaker.INSTANCE.fillPath(canvas, chartCommonPaint, points, startIndex, this.startIndex, this.endIndex,
                pointInfo -> pointInfo.tradarValue,
                pointInfo -> pointInfo.lowY,
                chartRect.bottom,
                pointInfo -> pointInfo.visible, chartRect.top, true);

        chartCommonPaint.setSubChartAlpha(255);
        ChartLinePathMaker.INSTANCE.fillPath(canvas, chartCommonPaint, points, startIndex, this.startIndex, this.endIndex,
                pointInfo -> pointInfo.tradarValue,
                pointInfo -> pointInfo.lowY,
                chartRect.bottom,
                pointInfo -> pointInfo.visible, chartRect.top, false);

        chartCommonPaint.setSubChartColor(getProperColor(LEADING_B_INDEX));
        chartCommonPaint.setStrokeWidth(2);
        chartCommonPaint.setSubChartAlpha(128);
        ChartLinePathMaker.INSTANCE.fillPath(canvas, chartCommonPaint, points, startIndex, this.startIndex, this.endIndex,
                pointInfo -> pointInfo.tradarValue,
                pointInfo -> pointInfo.visible,
                chartRect.bottom,
                pointInfo -> pointInfo.lowY, chartRect.top, true);

        chartCommonPaint.setSubChartAlpha(255);
        ChartLinePathMaker.INSTANCE.fillPath(canvas, chartCommonPaint, points, startIndex, this.startIndex, this.endIndex,
                pointInfo -> pointInfo.tradarValue,
                pointInfo -> pointInfo.visible,
                chartRect.bottom,
                pointInfo -> pointInfo.lowY, chartRect.top, false);

        // Each edge is stroked from that span's own first bar, so leading A shows from startIndex1
        // even before leading B exists.
        chartCommonPaint.setSubChartColor(getProperColor(LEADING_A_INDEX));
        chartCommonPaint.setStrokeWidth(settings.get(LEADING_A_INDEX).width);
        ChartLinePathMaker.INSTANCE.strokePath(canvas, chartCommonPaint, points, startIndex1, this.startIndex, this.endIndex,
                pointInfo -> pointInfo.tradarValue,
                pointInfo -> pointInfo.lowY);

        chartCommonPaint.setSubChartColor(getProperColor(LEADING_B_INDEX));
        chartCommonPaint.setStrokeWidth(settings.get(LEADING_B_INDEX).width);
        ChartLinePathMaker.INSTANCE.strokePath(canvas, chartCommonPaint, points, startIndex2, this.startIndex, this.endIndex,
                pointInfo -> pointInfo.tradarValue,
                pointInfo -> pointInfo.visible);
    }

    @Override
    public void onCalcXY(RectF chartRect) {
        super.onCalcXY(chartRect);
        // Positions are computed only for the visible bars, with x at the centre of each slot
        // shifted by indexFraction. Zero values still get a y position, but the drawing code skips
        // them.
        int barSize = endIndex - startIndex + 1;
        for (int i = 0; i < barSize; i++) {
            IchimokoBar info = points.get(startIndex + i);
            info.tradarValue = this.chartRect.left + candleWidth * ((i + 0.5f) - indexFraction);
            info.tradarTrend = getYPositionByValue(info.span);
            info.x = getYPositionByValue(info.open);
            info.highY = getYPositionByValue(info.high);
            info.lowY = getYPositionByValue(info.low);
            info.visible = getYPositionByValue(info.close);
        }
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index) {
        // Indices past the visible end fall back to the base class. Otherwise the rows list the
        // five values, using placeholder text for any 0.
        if (index > endIndex) {
            return super.getCrosshairInfo(index);
        }
        IchimokoBar info = points.get(index);
        List<CrosshairInfo> infoList = new ArrayList<>();
        infoList.add(new CrosshairInfo(getTitle()));
        infoList.add(new CrosshairInfo(ChartWord.CONVERSION.get(), info.span == 0 ? e.M("") : parent.getOverlayFormattedNumber(info.span, true)));
        infoList.add(new CrosshairInfo(ChartWord.BASE.get(), info.open == 0 ? SettingInfo.decodeString("") : parent.getOverlayFormattedNumber(info.open, true)));
        infoList.add(new CrosshairInfo(ChartWord.LAGGING.get(), info.high == 0 ? e.M("") : parent.getOverlayFormattedNumber(info.high, true)));
        infoList.add(new CrosshairInfo(new StringBuilder().insert(0, ChartWord.LEADING.get()).append(SettingInfo.decodeString("")).toString(), info.low == 0 ? e.M("") : parent.getOverlayFormattedNumber(info.low, true)));
        infoList.add(new CrosshairInfo(new StringBuilder().insert(0, ChartWord.LEADING.get()).append(SettingInfo.decodeString("")).toString(), info.close == 0 ? e.M("") : parent.getOverlayFormattedNumber(info.close, true)));
        infoList.get(0).focusTarget = this;
        return infoList;
    }

    @Override
    public void onDrawSettingBox(Canvas canvas, float x, float y) {
        labelDrawer.startDraw(canvas, x, y);
        // Lines with a period of 1 are left out of the legend, matching onDraw. Both leading
        // entries are always listed.
        if (settings.get(CONVERSION_INDEX).value > 1) {
            labelDrawer.drawColor(getProperColor(CONVERSION_INDEX))
                    .drawText(new StringBuilder().insert(0, ChartWord.CONVERSION.get()).append(SettingInfo.decodeString("")).append((int) settings.get(CONVERSION_INDEX).value).toString());
        }
        if (settings.get(BASE_INDEX).value > 1) {
            labelDrawer.drawColor(getProperColor(BASE_INDEX))
                    .drawText(new StringBuilder().insert(0, ChartWord.BASE.get()).append(e.M("")).append((int) settings.get(BASE_INDEX).value).toString());
        }
        if (settings.get(LAGGING_INDEX).value > 1) {
            labelDrawer.drawColor(getProperColor(LAGGING_INDEX))
                    .drawText(new StringBuilder().insert(0, ChartWord.LAGGING.get()).append(SettingInfo.decodeString("")).append((int) settings.get(LAGGING_INDEX).value).toString());
        }
        labelDrawer.drawColor(getProperColor(LEADING_A_INDEX))
                .drawText(new StringBuilder().insert(0, ChartWord.LEADING.get()).append(e.M("")).append((int) settings.get(LEADING_A_INDEX).value).toString())
                .drawColor(getProperColor(LEADING_B_INDEX))
                .drawText(new StringBuilder().insert(0, ChartWord.LEADING.get()).append(SettingInfo.decodeString("")).append((int) settings.get(LEADING_B_INDEX).value).toString())
                .finishDraw();
    }

    /**
     * Mid price over bars start to end inclusive: (highest high + lowest low) / 2. Example: highs
     * 10, 12, 11 and lows 8, 9, 7 give (12 + 7) / 2 = 9.5. Every caller checks first that start is
     * not negative.
     */
    private double midPrice(int start, int end) {
        double high = valueInfoList.get(start).high;
        double low = valueInfoList.get(start).low;
        for (int i = start + 1; i <= end; i++) {
            high = Math.max(high, valueInfoList.get(i).high);
            low = Math.min(low, valueInfoList.get(i).low);
        }
        return (high + low) / 2;
    }

    public static final String SETTING_KEY = e.M("");

    @Override
    public int getMaxLeadingIndicatorCount() {
        // Returns 0 until there are at least max(base, conversion) - 1 values. After that it
        // returns the forwardDisplace - 1 bars that points extends past the data, which is 25 with
        // the defaults.
        int conversionTime = (int) settings.get(CONVERSION_INDEX).value;
        int baseTime = (int) settings.get(BASE_INDEX).value;
        if (valueInfoList.size() < Math.max(baseTime - 1, conversionTime - 1)) {
            return 0;
        } else {
            return (int) settings.get(LEADING_A_INDEX).value - 1;
        }
    }

}
