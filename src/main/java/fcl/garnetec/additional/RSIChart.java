/*
 * Computes and draws a relative strength line from one-bar close changes smoothed over a period
 * (settings index 0), with rise and fall levels (indices 1 and 2) drawn as guide lines. The static
 * snapshotRSI builds a fresh list for a whole history, and realtimeRSI updates only the newest
 * entry of an existing list, so both work without a chart instance; the instance methods pass
 * valueInfoList and the period to them. onCalcXY stores each visible point's position and the two
 * level lines' y values, which onDraw and onDrawValueText use afterwards.
 */
package fcl.garnetec.additional;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import fcl.garnetec.ChartCommon;
import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.SubChart;
import fcl.garnetec.ValueInfo;
import fcl.garnetec.library.ChartLinePathMaker;
import garnetec.setting.ChartTheme;
import garnetec.setting.SettingInfo;

import java.util.ArrayList;
import java.util.List;

public class RSIChart extends AdditionalChart {

    /******************************** CONSTANT ********************************/

    // SettingInfo List에서 해당 인덱스에 해당하는 설정값을 가져오기 위한 상수
    private static final int RSI_FILL_COLOR_INDEX = 2;

    /***************************** CONSTANT END *******************************/

    public static final String SETTING_KEY = ChartTheme.decodeString("");

    /**
     * rsiLineColor fills the band drawn against the rise level, secondaryLineColor the band drawn
     * against the fall level, and gridLineColor draws both level lines and their labels.
     */
    private final static int rsiLineColor = Color.rgb(0xD0, 0x2A, 0x55);
    private final static int secondaryLineColor = Color.rgb(0x35, 0x2A, 0xBF);
    private final static int gridLineColor = Color.rgb(128, 128, 128);

    /**
     * Settings index 0 carries both the period and the line's colour and width, which is why the
     * line style is read from BASE_COLOR_INDEX.
     */
    private static final int BASE_COLOR_INDEX = 0;
    private static final int SECOND_COLOR_INDEX = 1;

    /**
     * Screen y of the rise and fall levels; these are set only in onCalcXY and read in onDraw, so
     * onCalcXY must run before drawing.
     */
    private float riseLineY;
    private float fallLineY;

    private ArrayList<RSIInfo> rsiInfoList = new ArrayList<>();

    /**
     * Per-candle state: the one-bar up and down change, their smoothed averages, the ratio rs and
     * the 0..100 result rsi, plus the screen point set in onCalcXY.
     */
    public static class RSIInfo {
        public double up;
        public double down;
        public double avgUp;
        public double avgDown;
        public double rs;
        public double rsi;

        public float yPosition;
        public float xPosition;
    }

    public RSIChart(ChartView chartView) {
        super(chartView);
    }

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_RSI.get();
    }

    @Override
    protected String getOriginalSettingKey() {
        return SETTING_KEY;
    }

    @Override
    public int getUnavailableStartIndex() {
        // The first computed value sits at the index equal to the period, for example 14 with the
        // default setting.
        return (int) settings.get(0).value;
    }

    @Override
    public void onDrawSettingBox(Canvas c, float xPosition, float yPosition) {
        labelDrawer.startDraw(c, xPosition, yPosition)
                .drawText(ChartWord.TITLE_RSI.get())
                .drawMultipleChartId(multipleChartId)
                .drawText((int) settings.get(0).value)
                .finishDraw();
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);

        // Each band is filled twice through ChartLinePathMaker, first at half alpha with the last
        // flag true and then opaque with it false. The rise band uses rsiLineColor with
        // chartRect.bottom, riseLineY and chartRect.top, and the fall band uses secondaryLineColor
        // with the edges swapped and fallLineY.
        final int period = (int) settings.get(0).value;

        chartCommonPaint.setSubChartColor(rsiLineColor);
        chartCommonPaint.setStrokeWidth(2);
        chartCommonPaint.setSubChartAlpha(128);
        ChartLinePathMaker.INSTANCE.fillPath(c ,chartCommonPaint, rsiInfoList, period, startIndex, endIndex, info -> info.xPosition,
                info -> info.yPosition, chartRect.bottom, info -> riseLineY, chartRect.top, true);

        chartCommonPaint.setSubChartAlpha(255);
        ChartLinePathMaker.INSTANCE.fillPath(c ,chartCommonPaint, rsiInfoList, period, startIndex, endIndex, info -> info.xPosition,
                info -> info.yPosition, chartRect.bottom, info -> riseLineY, chartRect.top, false);

        chartCommonPaint.setSubChartColor(secondaryLineColor);
        chartCommonPaint.setStrokeWidth(2);
        chartCommonPaint.setSubChartAlpha(128);
        ChartLinePathMaker.INSTANCE.fillPath(c ,chartCommonPaint, rsiInfoList, period, startIndex, endIndex, info -> info.xPosition,
                info -> info.yPosition, chartRect.top, info -> fallLineY, chartRect.bottom, true);

        chartCommonPaint.setSubChartAlpha(255);
        ChartLinePathMaker.INSTANCE.fillPath(c ,chartCommonPaint, rsiInfoList, period, startIndex, endIndex, info -> info.xPosition,
                info -> info.yPosition, chartRect.top, info -> fallLineY, chartRect.bottom, false);

        // After the fills, the style is switched to stroke for the two level lines and the main
        // line.
        chartCommonPaint.setStyle(Paint.Style.STROKE);
        chartCommonPaint.setStrokeWidth(2);
        chartCommonPaint.setSubChartColor(gridLineColor);
        c.drawLine(chartRect.left, riseLineY, chartRect.right, riseLineY, chartCommonPaint);
        c.drawLine(chartRect.left, fallLineY, chartRect.right, fallLineY, chartCommonPaint);

        // The main line is stroked last so it is drawn over the fills and the level lines.
        chartCommonPaint.setSubChartColor(getProperColor(BASE_COLOR_INDEX));
        chartCommonPaint.setStrokeWidth(settings.get(BASE_COLOR_INDEX).width);
        ChartLinePathMaker.INSTANCE.strokePath(c, chartCommonPaint, rsiInfoList, period, startIndex, endIndex, info -> info.xPosition,
                info -> info.yPosition);

        // The labels print the rise and fall settings as integers, right-aligned 5 pixels inside
        // chartRect and resting on their lines.
        chartCommonPaint.setSubChartColor(gridLineColor);
        String upperRSIStr = "" + (int)settings.get(1).value;
        String lowerRSIStr = "" + (int)settings.get(2).value;
        c.drawText(upperRSIStr, chartRect.right - 5 - chartTextPaint.measureText(upperRSIStr),
                riseLineY - chartTextPaint.descent(), chartTextPaint);
        c.drawText(lowerRSIStr, chartRect.right - 5 - chartTextPaint.measureText(lowerRSIStr),
                fallLineY - chartTextPaint.descent(), chartTextPaint);
    }

    @Override
    public void updateMaxMinValue(int startIndex, int endIndex, float lastCandleFraction) {
        super.updateMaxMinValue(startIndex, endIndex, lastCandleFraction);

        // Feeds rise + 10 and fall - 10 into the scale (80 and 20 by default) along with each
        // computed rsi in the visible range; entries before the period index are skipped.
        maxMin.apply(settings.get(1).value + 10);
        maxMin.apply(settings.get(2).value - 10);
        for (int i = this.startIndex; i <= this.endIndex; ++i) {
            if (i < settings.get(0).value) {
                continue;
            }
            maxMin.apply(rsiInfoList.get(i).rsi);
        }
    }

    @Override
    public void onCalcXY(RectF chartRect) {
        super.onCalcXY(chartRect);

        int xPoint = 0;
        for (int i = startIndex; i <= endIndex; ++i) {
            RSIInfo rsiInfo = rsiInfoList.get(i);
            rsiInfo.xPosition = this.chartRect.left + (xPoint + 0.5f - indexFraction) * candleWidth;
            rsiInfo.yPosition = getYPositionByValue(rsiInfo.rsi);
            ++xPoint;
        }

        // The level lines follow the settings values, so they move when rise or fall changes.
        riseLineY = getYPositionByValue(settings.get(1).value);
        fallLineY = getYPositionByValue(settings.get(2).value);
    }

    @Override
    public void onProcessSnapshotData() {
        // Replaces the list instead of clearing it, so a caller holding the old list keeps the old
        // values.
        rsiInfoList = snapshotRSI(valueInfoList, (int) settings.get(0).value);
    }

    /**
     * Builds one entry per candle. From index 1, each entry holds the change from the previous
     * close; from index PERIOD, avgUp and avgDown come from ChartCommon.smma over the up and down
     * values of the list being built, and rs and rsi follow from them. An empty input returns an
     * empty list.
     */
    public static ArrayList<RSIInfo> snapshotRSI(List<ValueInfo> valueInfoList, final int PERIOD) {
        ArrayList<RSIInfo> rsiInfoList = new ArrayList<>();
        final int count = valueInfoList.size();
        if (count == 0) {
            return rsiInfoList;
        }

        for (int i = 0; i < count; i++) {
            final RSIInfo rsiInfo = new RSIInfo();
            rsiInfoList.add(rsiInfo);
            if (i >= 1) {
                final ValueInfo prevValue = valueInfoList.get(i - 1);
                final ValueInfo currentValue = valueInfoList.get(i);
                // A rise sets up, and a fall or an unchanged close sets down, so one side is
                // always 0.
                if (prevValue.close < currentValue.close) {
                    rsiInfo.up = currentValue.close - prevValue.close;
                    rsiInfo.down = 0f;
                } else {
                    rsiInfo.up = 0f;
                    rsiInfo.down = prevValue.close - currentValue.close;
                }
            }

            // Example: PERIOD 14 gives the first result at index 14, once changes exist for
            // indices 1..14. avgUp 2 and avgDown 1 give rs 2 and rsi 100 - 100 / 3 ≈ 66.67.
            if (i >= PERIOD) {
                rsiInfo.avgUp = ChartCommon.smma(rsiInfoList, rsiInfoList, i, 1, PERIOD, info -> info.up, info -> info.avgUp);
                rsiInfo.avgDown = ChartCommon.smma(rsiInfoList, rsiInfoList, i, 1, PERIOD, info -> info.down, info -> info.avgDown);

                // With no movement, the first computed bar starts at the neutral 50 and later bars
                // repeat the previous bar. Only losses give 0, and only gains replace the division
                // by zero with a large rs and give 100.
                if (rsiInfo.avgUp == 0 && rsiInfo.avgDown == 0) {
                    if (i == PERIOD) {
                        rsiInfo.rs = 1;
                        rsiInfo.rsi = 50;
                    } else {
                        rsiInfo.rs = rsiInfoList.get(i - 1).rs;
                        rsiInfo.rsi = rsiInfoList.get(i - 1).rsi;
                    }
                } else if (rsiInfo.avgUp == 0) {
                    rsiInfo.rs = 0;
                    rsiInfo.rsi = 0;
                } else if (rsiInfo.avgDown == 0) {
                    rsiInfo.rs = 9999999;
                    rsiInfo.rsi = 100;
                } else {
                    rsiInfo.rs = rsiInfo.avgUp / rsiInfo.avgDown;
                    rsiInfo.rsi = 100 - (100 / (1 + rsiInfo.rs));
                }
            }
        }
        return rsiInfoList;
    }

    @Override
    public void onProcessRealtimeData(boolean isAddCandle, boolean isRemoveCandle) {
        realtimeRSI(valueInfoList, rsiInfoList, (int) settings.get(0).value, isAddCandle, isRemoveCandle);
    }

    /**
     * Updates only the newest entry of rsiInfoList, which stays index-aligned with valueInfoList:
     * an added candle appends an entry and a removed one drops entry 0 first. The list must hold
     * at least one entry after those steps. ChartCommon.smma is handed the list with the avgUp and
     * avgDown accessors, so earlier entries are expected to be filled already, as snapshotRSI
     * does.
     */
    public static void realtimeRSI(List<ValueInfo> valueInfoList, ArrayList<RSIInfo> rsiInfoList, final int PERIOD, boolean isAddCandle, boolean isRemoveCandle) {
        if (isAddCandle) {
            rsiInfoList.add(new RSIInfo());
        }

        if (isRemoveCandle) {
            rsiInfoList.remove(0);
        }
        final int lastIndex = rsiInfoList.size() - 1;
        final RSIInfo rsiInfo = rsiInfoList.get(lastIndex);

        if (lastIndex >= 1) {
            final ValueInfo prevValue = valueInfoList.get(lastIndex - 1);
            final ValueInfo currentValue = valueInfoList.get(lastIndex);
            if (prevValue.close < currentValue.close) {
                rsiInfo.up = currentValue.close - prevValue.close;
                rsiInfo.down = 0f;
            } else {
                rsiInfo.up = 0f;
                rsiInfo.down = prevValue.close - currentValue.close;
            }
        }

        // Same window and zero-case rules as snapshotRSI, applied at lastIndex so both paths give
        // matching values.
        if (lastIndex >= PERIOD) {
            rsiInfo.avgUp = ChartCommon.smma(rsiInfoList, rsiInfoList, lastIndex, 1, PERIOD, info -> info.up, info -> info.avgUp);
            rsiInfo.avgDown = ChartCommon.smma(rsiInfoList, rsiInfoList, lastIndex, 1, PERIOD, info -> info.down, info -> info.avgDown);

            if (rsiInfo.avgUp == 0 && rsiInfo.avgDown == 0) {
                if (lastIndex == PERIOD) {
                    rsiInfo.rs = 1;
                    rsiInfo.rsi = 50;
                } else {
                    rsiInfo.rs = rsiInfoList.get(lastIndex - 1).rs;
                    rsiInfo.rsi = rsiInfoList.get(lastIndex - 1).rsi;
                }
            } else if (rsiInfo.avgUp == 0) {
                rsiInfo.rs = 0;
                rsiInfo.rsi = 0;
            } else if (rsiInfo.avgDown == 0) {
                rsiInfo.rs = 9999999; // INF
                rsiInfo.rsi = 100;
            } else {
                rsiInfo.rs = rsiInfo.avgUp / rsiInfo.avgDown;
                rsiInfo.rsi = 100 - (100 / (1 + rsiInfo.rs));
            }
        }
    }

    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        List<SettingInfo> settings = new ArrayList<>();
        // Defaults: period 14 with the line colour and width 2 at index 0, rise 70 at index 1,
        // fall 30 at index 2.
        settings.add(new SettingInfo(ChartWord.PERIOD.get(), SettingInfo.Type.VALUE_LINE, 14.0F, Color.rgb(231, 25, 9), 2.0F, false));
        settings.add(new SettingInfo(ChartWord.RISE.get(), SettingInfo.Type.VALUE, 70.0F, 0, 0.0F, false));
        settings.add(new SettingInfo(ChartWord.FALL.get(), SettingInfo.Type.VALUE, 30.0F, 0, 0.0F, false));
        return settings;
    }

    @Override
    public void regulateSettingInfo(List<SettingInfo> settings) {
        super.regulateSettingInfo(settings);

        // The period is kept at least 1, and both levels are clamped to 1..99 so their lines stay
        // inside the 0..100 range that rsi takes.
        if (settings.get(0).value < 1) {
            settings.get(0).value = 1;
        }

        if (settings.get(1).value < 1) {
            settings.get(1).value = 1;
        } else if (settings.get(1).value > 99) {
            settings.get(1).value = 99;
        }

        if (settings.get(2).value < 1) {
            settings.get(2).value = 1;
        } else if (settings.get(2).value > 99) {
            settings.get(2).value = 99;
        }
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index) {
        // Indices past the visible end go to the parent; indices before the period show a text
        // from SubChart.unmask instead of a number.
        if (index > endIndex) {
            return super.getCrosshairInfo(index);
        }

        final RSIInfo rsiInfo = rsiInfoList.get(index);
        final int PERIOD = (int) settings.get(0).value;

        List<CrosshairInfo> crossInfo = new ArrayList<>();
        crossInfo.add(new CrosshairInfo(getTitle(), index < PERIOD ? SubChart.unmask("") :
                getValueStringWithValue(rsiInfo.rsi), CrosshairInfo.Type.MAIN));
        return crossInfo;
    }

    @Override
    public void onDrawValueText(Canvas c) {
        super.onDrawValueText(c);

        // Uses the period entry's colour and the y that onCalcXY stored for the last visible
        // entry.
        valueTextDrawer.drawCurrentValue(c, getProperColor(BASE_COLOR_INDEX), chartRect, getValueStringWithValue(rsiInfoList.get(endIndex).rsi), rsiInfoList.get(endIndex).yPosition);
    }
}
