/*
 * Computes and draws trading-volume bars with up to five moving averages of volume in a sub-chart.
 * onProcessSnapshotData rebuilds one TrendPoint per value, and onProcessRealtimeData appends,
 * drops the oldest and recomputes only the newest; both set each bar's volume, its up or down
 * colour and the values of enabled MAs. updateMaxMinValue builds the vertical range from zero, the
 * visible volumes and the valid MA values, then onCalcXY lays out bar rectangles and MA line
 * points that onDraw and onDrawValueText read. Settings hold the MA type at index 0, the
 * candle-colour check at index 1 and the five MA periods at indexes 2 to 6; a period of 0 turns
 * that MA off.
 */
package fcl.garnetec.additional;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import fcl.garnetec.ChartCommon;
import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.ValueInfo;
import fcl.garnetec.library.SubChartLabelDrawer;
import garnetec.setting.ChartTheme;
import garnetec.setting.SettingInfo;

import java.util.ArrayList;
import java.util.List;

public class VolumeChart extends AdditionalChart {

    private static final int VOLUME_MODE_INDEX = 0;
    /**
     * First of the five MA period settings; it equals MA_SETTING_OFFSET, so one index selects a
     * line's period, colour and width.
     */
    private static final int MA_SETTING_START_INDEX = VOLUME_MODE_INDEX + 2;
    private static final int MA_SETTING_OFFSET = 2; // Type & candle color settings come first
    private static final int MA_COUNT = 5;
    /**
     * Bars whose width is at most twice this value are drawn as a single line instead of a
     * rectangle.
     */
    private static final float MIN_BAR_WIDTH = 1.0f;

    /**
     * Alias of setting 0, the MA type, read by the setting box; SECOND_SETTING_INDEX below is the
     * same-as-candle-colour check.
     */
    private static final int FIRST_SETTING_INDEX = 0;
    private static final int SECOND_SETTING_INDEX = 1;

    /**
     * The setting key for this type of chart
     */
    public static final String SETTING_KEY = SubChartLabelDrawer.unscramble("");

    /**
     * Parallel to valueInfoList; each entry keeps the volume in sum, the bar colour, the five MA
     * values and their laid-out coordinates.
     */
    private ArrayList<TrendPoint> bars = new ArrayList<>();
    /**
     * Set through onChartModeChanged; when true, wide bars are stroked instead of filled.
     */
    private boolean outlineMode;

    @Override
    public void onProcessRealtimeData(boolean append, boolean remove) {
        if(append) {
            bars.add(new TrendPoint());
        }

        if(remove) {
            bars.remove(0);
        }

        int index = bars.size() - 1;
        // The previous value and bar are null for the first element; every branch that reads them
        // is reached only when index is not 0.
        ValueInfo previousValue = index > 0 ? valueInfoList.get(index - 1) : null;
        ValueInfo currentValue = valueInfoList.get(index);
        TrendPoint previousBar = index > 0 ? bars.get(index - 1) : null;
        TrendPoint currentBar = bars.get(index);

        currentBar.sum = valueInfoList.get(index).trans;

        // Calculate color for each volume bar.
        if(!settings.get(SECOND_SETTING_INDEX).checked) // color by volume change
        {
            // In volume-change mode a bar is up-coloured only when its volume is strictly greater
            // than the previous one; e.g. 80 after 100, or 100 after 100, is down-coloured. The
            // first bar is up-coloured.
            if(index == 0) // first element
            {
                currentBar.color = (parent.getChartTheme().upColor);
            }
            else // not the first element
            {
                if(previousBar.sum < currentBar.sum) {
                    currentBar.color = (parent.getChartTheme().upColor);
                }
                else {
                    currentBar.color = (parent.getChartTheme().downColor);
                }
            }
        }
        else // same as candle color
        {
            // Candle mode follows close against open; when they are equal it compares the close
            // with the previous value's close, and an unchanged close inherits the previous bar's
            // colour, so a run of flat bars keeps one colour.
            if(currentValue.close > currentValue.open) // up color
            {
                currentBar.color = (parent.getChartTheme().upColor);
            }
            else if(currentValue.close < currentValue.open) // down color
            {
                currentBar.color = (parent.getChartTheme().downColor);
            }
            else // same open & close
            {
                if(index == 0) // first element
                {
                    currentBar.color = (parent.getChartTheme().upColor);
                }
                else // not the first element
                {
                    if(currentValue.close > previousValue.close) // up color
                    {
                        currentBar.color = (parent.getChartTheme().upColor);
                    }
                    else if(currentValue.close < previousValue.close) // down color
                    {
                        currentBar.color = (parent.getChartTheme().downColor);
                    }
                    else // same previous close
                    {
                        currentBar.color = (previousBar.color);
                    }
                }
            }
        }

        // Only the newest bar's MAs are recomputed; the EMA and SMMA helpers read earlier bars'
        // stored values through the point getter.
        for(int i = 0; i < MA_COUNT; ++i) {
            // get current MA setting period
            int p = (int)settings.get(MA_SETTING_START_INDEX + i).value;

            // check if this MA period is set
            if(p != 0) {
                // calculate MA value by MA mode
                switch(settings.get(VOLUME_MODE_INDEX).modeIndex) {
                    case 0: // SMA
                        currentBar.values[i] = ChartCommon.sma(valueInfoList, index, 0, p, valueInfo -> valueInfo.trans);
                        break;
                    case 1: // WMA
                        currentBar.values[i] = ChartCommon.wma(valueInfoList, index, 0, p, valueInfo -> valueInfo.trans);
                        break;
                    case 2: // EMA
                        // The loop variable is copied into an effectively final local because a
                        // lambda cannot capture the changing i.
                        final int capturedI = i;
                        currentBar.values[i] = ChartCommon.ema(
                                valueInfoList, bars, index, 0, p,
                                valueInfo -> valueInfo.trans,
                                point -> point.values[capturedI]
                        );
                        break;
                    case 3: // SMMA
                        final int capturedI2 = i;
                        currentBar.values[i] = ChartCommon.smma(
                                valueInfoList, bars, index, 0, p,
                                valueInfo -> valueInfo.trans,
                                point -> point.values[capturedI2]
                        );
                        break;
                    // A mode outside 0 to 3 leaves the MA values as they were; regulateSettingInfo
                    // clamps the mode into this range.
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void regulateSettingInfo(List<SettingInfo> settingInfo) {
        super.regulateSettingInfo(settingInfo);

        // The mode names are rebuilt from ChartWord on every call, in the order the switch cases
        // use.
        settingInfo.get(VOLUME_MODE_INDEX).modeList = new String[] {
                ChartWord.SIMPLE.get(), ChartWord.WEIGHTED.get(),
                ChartWord.EXPONENTIAL.get(), ChartWord.SMOOTHED.get()
        };
        // Check range of MA mode
        if(settingInfo.get(VOLUME_MODE_INDEX).modeIndex < 0) {
            settingInfo.get(VOLUME_MODE_INDEX).modeIndex = 0;
        }
        else if(settingInfo.get(VOLUME_MODE_INDEX).modeIndex > 3) {
            settingInfo.get(VOLUME_MODE_INDEX).modeIndex = 3;
        }

        // Check for negative MA period
        if(settingInfo.get(MA_SETTING_START_INDEX).value < 0) {
            settingInfo.get(MA_SETTING_START_INDEX).value = 0;
        }

        if(settingInfo.get(MA_SETTING_START_INDEX + 1).value < 0) {
            settingInfo.get(MA_SETTING_START_INDEX + 1).value = 0;
        }

        if(settingInfo.get(MA_SETTING_START_INDEX + 2).value < 0) {
            settingInfo.get(MA_SETTING_START_INDEX + 2).value = 0;
        }

        if(settingInfo.get(MA_SETTING_START_INDEX + 3).value < 0) {
            settingInfo.get(MA_SETTING_START_INDEX + 3).value = 0;
        }

        if(settingInfo.get(MA_SETTING_START_INDEX + 4).value < 0) {
            settingInfo.get(MA_SETTING_START_INDEX + 4).value = 0;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw volume bar
        for(int i = startIndex; i <= endIndex; ++i) {
            TrendPoint drawingObject = bars.get(i);
            // Zero-volume bars are skipped, leaving an empty slot.
            if(drawingObject.sum == 0) continue; // zero value, no need to draw

            chartCommonPaint.setSubChartColor(drawingObject.color);

            // Bars two pixels wide or narrower collapse to a 2-pixel line at the centre from the
            // volume top to the chart bottom; e.g. candleWidth 3 minus the 1-pixel gap leaves
            // width 2 and draws a line.
            if(drawingObject.right - drawingObject.left <= MIN_BAR_WIDTH * 2) // bar too narrow
            {
                chartCommonPaint.setStyle(Paint.Style.STROKE);
                chartCommonPaint.setStrokeWidth(2f);
                canvas.drawLine(
                        drawingObject.centerX, drawingObject.top,
                        drawingObject.centerX, chartRect.bottom, chartCommonPaint
                );
            }
            else // bar wide enough to draw
            {
                // Outline bars use a 1-pixel stroke and filled bars use FILL; both span from top
                // down to chartRect.bottom.
                if(outlineMode) {
                    chartCommonPaint.setStyle(Paint.Style.STROKE);
                    chartCommonPaint.setStrokeWidth(MIN_BAR_WIDTH);
                    canvas.drawRect(
                            drawingObject.left,
                            drawingObject.top,
                            drawingObject.right,
                            chartRect.bottom,
                            chartCommonPaint
                    );
                }
                else {
                    chartCommonPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(
                            drawingObject.left,
                            drawingObject.top,
                            drawingObject.right,
                            chartRect.bottom,
                            chartCommonPaint
                    );
                }
            }
        }

        // Draw MA line
        chartCommonPaint.setStyle(Paint.Style.STROKE);
        // Each MA line is drawn as segments between consecutive visible bars, so the loop stops
        // one before endIndex.
        for(int i = startIndex; i < endIndex; ++i) // loop through visible values
        {
            TrendPoint p1 = bars.get(i);
            TrendPoint p2 = bars.get(i + 1);

            // A segment starts only at i >= period-1, the first index with a full window; e.g.
            // period 5 starts at index 4, and period 0 skips the MA.
            for(int j = 0; j < MA_COUNT; ++j) // draw each MA
            {
                // no need to draw if MA not set or we don't have enough value to calculate
                if(settings.get(j + MA_SETTING_START_INDEX).value == 0 ||
                        i < settings.get(j + MA_SETTING_START_INDEX).value - 1) {
                    continue;
                }

                // Colour and width are set per segment because all lines share chartCommonPaint
                // with the bars.
                chartCommonPaint.setSubChartColor(getProperColor(j + MA_SETTING_OFFSET));
                chartCommonPaint.setStrokeWidth(settings.get(j + MA_SETTING_OFFSET).width);
                canvas.drawLine(
                        p1.centerX,
                        p1.positions[j],
                        p2.centerX,
                        p2.positions[j],
                        chartCommonPaint
                );
            }
        }
    }

    @Override
    public void onProcessSnapshotData() {
        // Rebuilds from scratch; an empty value list leaves bars empty.
        bars.clear();

        int valueCount = valueInfoList.size();
        if(valueCount == 0) return;

        // These carry the prior iteration's objects for colour comparison; here a bar is added to
        // bars only after its values are computed.
        ValueInfo previousValue = null;
        TrendPoint previousBar = null;

        for(int i = 0; i < valueCount; ++i) {
            ValueInfo currentValue = valueInfoList.get(i);
            TrendPoint currentBar = new TrendPoint();

            currentBar.sum = valueInfoList.get(i).trans;

            // Calculate color for each volume bar.
            if(!settings.get(SECOND_SETTING_INDEX).checked) // color by volume change
            {
                if(i == 0) // first element
                {
                    currentBar.color = parent.getChartTheme().upColor;
                }
                else // not the first element
                {
                    if(previousBar.sum < currentBar.sum) {
                        currentBar.color = parent.getChartTheme().upColor;
                    }
                    else {
                        currentBar.color = parent.getChartTheme().downColor;
                    }
                }
            }
            else // same as candle color
            {
                if(currentValue.close > currentValue.open) // up color
                {
                    currentBar.color = parent.getChartTheme().upColor;
                }
                else if(currentValue.close < currentValue.open) // down color
                {
                    currentBar.color = parent.getChartTheme().downColor;
                }
                else // same open & close
                {
                    if(i == 0) // first element
                    {
                        currentBar.color = parent.getChartTheme().upColor;
                    }
                    else // not the first element
                    {
                        if(currentValue.close > previousValue.close) // up color
                        {
                            currentBar.color = parent.getChartTheme().upColor;
                        }
                        else if(currentValue.close < previousValue.close) // down color
                        {
                            currentBar.color = parent.getChartTheme().downColor;
                        }
                        else // same previous close
                        {
                            currentBar.color = previousBar.color;
                        }
                    }
                }
            }

            for(int j = 0; j < MA_COUNT; ++j) {
                // get current MA setting period
                int p = (int)settings.get(j + MA_SETTING_START_INDEX).value;

                // check if this MA period is set
                if(p != 0) {
                    // calculate MA value by MA mode
                    switch(settings.get(VOLUME_MODE_INDEX).modeIndex) {
                        case 0: // SMA
                            currentBar.values[j] = ChartCommon.sma(valueInfoList, i, 0, p, valueInfo -> valueInfo.trans);
                            break;
                        case 1: // WMA
                            currentBar.values[j] = ChartCommon.wma(valueInfoList, i, 0, p, valueInfo -> valueInfo.trans);
                            break;
                        case 2: // EMA
                            final int capturedJ = j;
                            currentBar.values[j] = ChartCommon.ema(
                                    valueInfoList, bars, i, 0, p,
                                    valueInfo -> valueInfo.trans,
                                    point -> point.values[capturedJ]
                            );
                            break;
                        case 3: // SMMA
                            final int capturedJ2 = j;
                            currentBar.values[j] = ChartCommon.smma(
                                    valueInfoList, bars, i, 0, p,
                                    valueInfo -> valueInfo.trans,
                                    point -> point.values[capturedJ2]
                            );
                            break;
                        default:
                            break;
                    }
                }
            }

            previousValue = currentValue;
            previousBar = currentBar;
            bars.add(currentBar);
        }
    }

    @Override
    public void onCalcXY(RectF chartRect) {
        super.onCalcXY(chartRect);
        // Re-reads the fraction digits on each layout, so a change in layoutSetting takes effect
        // without recreating the chart.
        numberFractionDigit = parent.layoutSetting.volumeNumberFractionDigit;
        // j counts slots from the first visible bar, so i = startIndex lands in slot 0.
        for(int i = startIndex, j = 0; i <= endIndex; ++i, ++j) {
            TrendPoint barObject = bars.get(i);

            // centerX lies halfway between left and right; e.g. candleWidth 8, j 2 and
            // indexFraction 0.5 give left 12, centre 16 and right 20 past chartRect.left.
            barObject.centerX = this.chartRect.left + candleWidth * (0.5f + j - indexFraction);
            barObject.left = this.chartRect.left + candleWidth * (j - indexFraction);
            barObject.right = this.chartRect.left + candleWidth * (j + 1 - indexFraction);
            // Volume and MA values are divided by maxMin.unit before mapping to y, the same
            // scaling the current-value label uses.
            barObject.top = getYPositionByValue(barObject.sum / maxMin.unit);

            // Every bar except the last visible one loses one pixel on the right, leaving a gap
            // between neighbours.
            if(i < endIndex) barObject.right -= 1;
            for(int index = 0; index < MA_COUNT; ++index) {
                barObject.positions[index] = getYPositionByValue(barObject.values[index] / maxMin.unit);
            }
        }
    }

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_VOLUME.get();
    }

    @Override
    public void updateMaxMinValue(int startIndex, int endIndex, float position) {
        super.updateMaxMinValue(startIndex, endIndex, position);
        // Zero is applied first so the range always includes the baseline that bars are drawn down
        // to.
        maxMin.apply(0.0);

        for(int i = this.startIndex; i <= this.endIndex; ++i) {
            ValueInfo valueList = valueInfoList.get(i);
            maxMin.apply(valueList.trans);

            // Only MA values with a full window count toward the range.
            for(int j = 0; j < MA_COUNT; ++j) {
                // no need to calculate if not set or we don't have enough data
                if(settings.get(j + MA_SETTING_START_INDEX).value == 0 ||
                        i < settings.get(j + MA_SETTING_START_INDEX).value - 1) {
                    continue;
                }
                
                maxMin.apply(bars.get(i).values[j]); // apply each MA value to max min
            }
        }
        // Called once after every value is applied; layout and labels later divide raw values by
        // maxMin.unit.
        maxMin.div();
    }

    public VolumeChart(ChartView parent) {
        super(parent);

        numberFractionDigit = parent.layoutSetting.volumeNumberFractionDigit;
        linkable = false;
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index) {
        // Indices past the last visible bar are handled by the base class.
        if(index > endIndex) {
            return super.getCrosshairInfo(index);
        }

        TrendPoint bar = bars.get(index);
        ArrayList<CrosshairInfo> crosshairInfo = new ArrayList<>();
        crosshairInfo.add(new CrosshairInfo(getTitle()));

        // Adds one row per enabled MA, named with its period; before index period-1 the value is a
        // fixed placeholder string.
        for(int i = 0; i < MA_COUNT; ++i) {
            // skip MA not set
            if(settings.get(i + MA_SETTING_START_INDEX).value == 0) continue;

            String name = SubChartLabelDrawer.unscramble("") + (int)settings.get(i + MA_SETTING_START_INDEX).value;
            String value = index < settings.get(i + MA_SETTING_START_INDEX).value - 1
                    ? ChartTheme.decodeString("")
                    : getValueStringWithValue(bar.values[i]);
            crosshairInfo.add(new CrosshairInfo(name, value));
        }
        return crosshairInfo;
    }

    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        // Defaults: SMA type, colour by volume change, and MA periods 5, 10 and 20 with the fourth
        // and fifth off; 05 and 00 are octal literals equal to 5 and 0.
        ArrayList<SettingInfo> defaultSettingInfo = new ArrayList<>();

        // MA type setting
        defaultSettingInfo.add(new SettingInfo(ChartWord.TYPE.get(), new String[]{
                ChartWord.SIMPLE.get(), ChartWord.WEIGHTED.get(), ChartWord.EXPONENTIAL.get(), ChartWord.SMOOTHED.get()
        }));

        // Color setting
        defaultSettingInfo.add(new SettingInfo(ChartWord.SAME_AS_CANDLE_COLOR.get(), SettingInfo.Type.CHECK, 00, 0, 0, false));

        // MA lines setting
        defaultSettingInfo.add(new SettingInfo(ChartTheme.decodeString(""), SettingInfo.Type.VALUE_LINE, 05, ChartCommon.MA_LINE_COLOR_01, 2, false));
        defaultSettingInfo.add(new SettingInfo(SubChartLabelDrawer.unscramble(""), SettingInfo.Type.VALUE_LINE, 10, ChartCommon.MA_LINE_COLOR_02, 2, false));
        defaultSettingInfo.add(new SettingInfo(ChartTheme.decodeString(""), SettingInfo.Type.VALUE_LINE, 20, ChartCommon.MA_LINE_COLOR_03, 2, false));
        defaultSettingInfo.add(new SettingInfo(SubChartLabelDrawer.unscramble(""), SettingInfo.Type.VALUE_LINE, 00, ChartCommon.MA_LINE_COLOR_04, 2, false));
        defaultSettingInfo.add(new SettingInfo(ChartTheme.decodeString(""), SettingInfo.Type.VALUE_LINE, 00, ChartCommon.MA_LINE_COLOR_05, 2, false));
        return defaultSettingInfo;
    }

    @Override
    protected String getOriginalSettingKey() {
        return SubChartLabelDrawer.unscramble("");
    }

    @Override
    public int getUnavailableStartIndex() {
        // The warm-up end is the largest period minus one; disabled MAs give -1 and are ignored
        // because the maximum starts at 0. Defaults 5, 10, 20, 0, 0 give 19.
        int startIndex = 0;
        for(int i = 0; i < MA_COUNT; ++i) {
            startIndex = Math.max(startIndex, (int)settings.get(i + MA_SETTING_START_INDEX).value - 1);
        }

        return startIndex;
    }

    @Override
    public void onDrawValueText(Canvas canvas) {
        super.onDrawValueText(canvas);

        // draw value text for this chart
        valueTextDrawer.drawUnitText(canvas, parent.getChartTheme().priceAreaTextColor, maxMin.unit, chartRect);

        // The current-value label uses the last visible bar's colour and top from onCalcXY and
        // shows its volume divided by maxMin.unit, with the unit text drawn just before.
        valueTextDrawer.drawCurrentValue(
                canvas,
                bars.get(endIndex).color,
                chartRect,
                getValueStringWithValue(bars.get(endIndex).sum / maxMin.unit),
                bars.get(endIndex).top
        );
    }

    @Override
    public void onChartModeChanged(int parameter, boolean showOutline) {
        super.onChartModeChanged(parameter, showOutline);

        // Only parameter 1 is handled here; it switches wide bars between outline and filled
        // drawing.
        switch(parameter) {
            case 1: // outline mode
                outlineMode = showOutline;
                break;
            default:
                break;
        }
    }

    @Override
    public void onDrawSettingBox(Canvas canvas, float x, float y) {
        labelDrawer.startDraw(canvas, x, y);

        String typeString = "";
        // The label shows the MA type abbreviation for modes 0 to 3; any other mode leaves it
        // empty.
        switch(settings.get(FIRST_SETTING_INDEX).modeIndex) {
            case 0:
                typeString = ChartWord.SMA.get();
                break;
            case 1:
                typeString = ChartWord.WMA.get();
                break;
            case 2:
                typeString = ChartWord.EMA.get();
                break;
            case 3:
                typeString = ChartWord.SMMA.get();
                break;
            default:
                break;
        }

        labelDrawer.drawText(ChartWord.TITLE_VOLUME.get())
                .drawMultipleChartId(multipleChartId)
                .drawText(typeString);

        // Then a colour swatch and period for each enabled MA, skipping periods of 0.
        for(int i = 0; i < MA_COUNT; ++i) {
            if(settings.get(i + MA_SETTING_START_INDEX).value == 0) continue;

            labelDrawer.drawColor(getProperColor(i + MA_SETTING_OFFSET))
                    .drawText((int)settings.get(i + MA_SETTING_START_INDEX).value);
        }

        labelDrawer.finishDraw();
    }
}
