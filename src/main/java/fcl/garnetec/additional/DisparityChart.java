/*
 * Draws up to five disparity lines, each showing the closing price as a percentage of that line's
 * simple moving average of closes, plus gray reference lines at 90 and 110. A line whose period
 * setting is 0 is disabled everywhere. onProcessSnapshotData fills one WindowBuffer per candle
 * with all five percentages. onProcessRealtimeData mirrors the candle list's add or remove and
 * then recomputes only the last buffer. onCalcXY stores each visible candle's x in the buffer's
 * sum field and its y positions in floatSlots, which onDraw reads to connect neighbouring candles.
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
import garnetec.setting.ChartTheme;
import garnetec.setting.SettingInfo;
import net.jalvovia.StreamUtils;

import java.util.ArrayList;
import java.util.List;

public class DisparityChart extends AdditionalChart {
    public static final String SETTING_KEY = ChartTheme.decodeString("");

    /**
     * Number of lines, matching the five default entries; settings index j configures line j.
     */
    private static final int MA_LINE_COUNT = 5;
    /**
     * Reference levels in percent, where 100 means the close equals the average.
     */
    public static final int BASE_LINE_LOW = 90;
    public static final int BASE_LINE_HIGH = 110;
    public static final int BASE_LINE_COLOR = Color.rgb(0x80, 0x80, 0x80);
    public static final int BASE_LINE_WIDTH = 3;

    private float baseLineLowY;
    private float baseLineHighY;
    /**
     * One buffer per candle, index-aligned with valueInfoList: doubleSlots[j] holds line j's
     * percentage, floatSlots[j] its y position, and sum the candle's x position.
     */
    private ArrayList<WindowBuffer> points = new ArrayList<WindowBuffer>();

    /**
     * Default periods are 5, 10, 20 and 60, and the fifth line is disabled by period 0.
     */
    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        List<SettingInfo> list = new ArrayList<SettingInfo>();
        list.add(new SettingInfo(ChartTheme.decodeString(""), SettingInfo.Type.VALUE_LINE, 5, ChartCommon.MA_LINE_COLOR_01, 2, false));
        list.add(new SettingInfo(StreamUtils.decodeString(""), SettingInfo.Type.VALUE_LINE, 10, ChartCommon.MA_LINE_COLOR_02, 2, false));
        list.add(new SettingInfo(ChartTheme.decodeString(""), SettingInfo.Type.VALUE_LINE, 20, ChartCommon.MA_LINE_COLOR_03, 2, false));
        list.add(new SettingInfo(StreamUtils.decodeString(""), SettingInfo.Type.VALUE_LINE, 60, ChartCommon.MA_LINE_COLOR_04, 2, false));
        list.add(new SettingInfo(ChartTheme.decodeString(""), SettingInfo.Type.VALUE_LINE, 0, ChartCommon.MA_LINE_COLOR_05, 2, false));
        return list;
    }

    public DisparityChart(ChartView view) {
        super(view);
    }

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_DISPARITY.get();
    }

    @Override
    public void updateMaxMinValue(int offset, int limit, float maxMinEffect) {
        super.updateMaxMinValue(offset, limit, maxMinEffect);
        int j = 0;
        while (j < MA_LINE_COUNT) {
            // Only enabled lines feed the scale, and only at candles with a full averaging window
            // (index at least period - 1). The reference lines are not included, so onDraw shows
            // them only when the data range already covers them.
            if (settings.get(j).value != 0) {
                int i = startIndex;
                while (i <= endIndex) {
                    if (i >= settings.get(j).value - 1) {
                        maxMin.apply(points.get(i).doubleSlots[j]);
                    }
                    i = i + 1;
                }
            }
            j = j + 1;
        }
    }

    @Override
    public void onCalcXY(RectF parentRect) {
        super.onCalcXY(parentRect);
        int i = startIndex;
        while (i <= endIndex) {
            int j = 0;
            while (j < MA_LINE_COUNT) {
                if (settings.get(j).value != 0 && i >= settings.get(j).value - 1) {
                    WindowBuffer window = points.get(i);
                    // sum is reused as the x coordinate: the candle centre minus the fractional
                    // scroll. It is written only when at least one line is valid at this candle.
                    window.sum = chartRect.left + candleWidth * ((float) (i - startIndex) + 0.5f - indexFraction);
                    window.floatSlots[j] = getYPositionByValue(window.doubleSlots[j]);
                }
                j = j + 1;
            }
            i = i + 1;
        }
        // Reference line heights are recalculated on every layout because the scale may have
        // changed.
        baseLineHighY = getYPositionByValue(BASE_LINE_HIGH);
        baseLineLowY = getYPositionByValue(BASE_LINE_LOW);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        chartCommonPaint.setStyle(Paint.Style.STROKE);
        chartCommonPaint.setSubChartColor(BASE_LINE_COLOR);
        chartCommonPaint.setStrokeWidth(BASE_LINE_WIDTH);

        // A reference level outside the current value range would fall outside chartRect, so it is
        // drawn only when it lies inside.
        if (BASE_LINE_HIGH >= maxMin.min && BASE_LINE_HIGH <= maxMin.max) {
            canvas.drawLine(chartRect.left, baseLineHighY, chartRect.right, baseLineHighY, chartCommonPaint);
        }

        if (BASE_LINE_LOW >= maxMin.min && BASE_LINE_LOW <= maxMin.max) {
            canvas.drawLine(chartRect.left, baseLineLowY, chartRect.right, baseLineLowY, chartCommonPaint);
        }

        int j = 0;
        while (j < MA_LINE_COUNT) {
            if (settings.get(j).value != 0) {
                chartCommonPaint.setSubChartColor(getProperColor(j));
                chartCommonPaint.setStrokeWidth(settings.get(j).width);

                int i = startIndex;
                // Segments join candle i to candle i+1; a segment starting before the line's first
                // full window is skipped.
                while (i < endIndex) {
                    if (i >= settings.get(j).value - 1) {
                        WindowBuffer now = points.get(i);
                        WindowBuffer next = points.get(i + 1);
                        canvas.drawLine(now.sum, now.floatSlots[j], next.sum, next.floatSlots[j], chartCommonPaint);
                    }
                    i = i + 1;
                }
            }
            j = j + 1;
        }
    }

    @Override
    public void onDrawSettingBox(Canvas canvas, float left, float bottom) {
        labelDrawer.startDraw(canvas, left, bottom).drawText(ChartWord.TITLE_DISPARITY.get())
                .drawMultipleChartId(multipleChartId);

        // Counts the enabled lines so the overflow check knows how many entries the label will
        // hold.
        int size = MA_LINE_COUNT;
        int i = 0;
        while (i < MA_LINE_COUNT) {
            if (settings.get(i).value == 0) {
                size = size - 1;
            }
            i = i + 1;
        }

        // When labelDrawer.isOverflow reports that the full form would pass chartRect.right, one
        // shared header is drawn followed by bare period numbers; otherwise each period gets its
        // own text prefix.
        if (labelDrawer.isOverflow(StreamUtils.decodeString(""), size, size, chartRect.right)) {
            labelDrawer.drawText(ChartTheme.decodeString(""));
            i = 0;
            while (i < MA_LINE_COUNT) {
                if (settings.get(i).value != 0) {
                    labelDrawer.drawColor(getProperColor(i)).drawText("" + (int) settings.get(i).value);
                }
                i = i + 1;
            }
        } else {
            i = 0;
            while (i < MA_LINE_COUNT) {
                if (settings.get(i).value != 0) {
                    labelDrawer.drawColor(getProperColor(i)).drawText(StreamUtils.decodeString("") + (int) settings.get(i).value);
                }
                i = i + 1;
            }
        }

        labelDrawer.finishDraw();
    }

    @Override
    public void onProcessSnapshotData() {
        points.clear();
        int valueSize = valueInfoList.size();
        // With no candles the buffer list stays empty.
        if (valueSize == 0) {
            return;
        }

        // Moving averages per line and candle; entries before a line's first full window stay zero
        // and are never read.
        double[][] algorithmSum = new double[MA_LINE_COUNT][valueSize];
        int j = 0;
        while (j < MA_LINE_COUNT) {
            if (settings.get(j).value != 0) {
                int i = 0;
                while (i < valueSize) {
                    // Sums the close at i and the previous period - 1 closes. Example: period 5 at
                    // i = 4 averages closes 0 through 4.
                    if (i >= settings.get(j).value - 1) {
                        double sum = 0;
                        double wait = valueInfoList.get(i).close;
                        int count = 1;
                        while (count < settings.get(j).value) {
                            wait = wait + valueInfoList.get(i - count).close;
                            count = count + 1;
                        }
                        sum = wait / settings.get(j).value;
                        algorithmSum[j][i] = sum;
                    }
                    i = i + 1;
                }
            }
            j = j + 1;
        }

        int i = 0;
        while (i < valueInfoList.size()) {
            double sum = 0;
            WindowBuffer slotMap = new WindowBuffer();
            j = 0;
            while (j < MA_LINE_COUNT) {
                if (settings.get(j).value != 0 && i >= settings.get(j).value - 1) {
                    sum = algorithmSum[j][i];
                    // Disparity is the close divided by the average, times 100. Example: close 105
                    // with average 100 gives 105.
                    slotMap.doubleSlots[j] = valueInfoList.get(i).close / sum * 100;
                }
                j = j + 1;
            }
            i = i + 1;
            points.add(slotMap);
        }
    }

    @Override
    public void onProcessRealtimeData(boolean isAdd, boolean isRemove) {
        // Mirrors the add or remove of a candle so points stays aligned with valueInfoList before
        // the last index is recomputed.
        if (isAdd) {
            points.add(new WindowBuffer());
        }
        if (isRemove) {
            points.remove(0);
        }

        int index = points.size() - 1;

        WindowBuffer slotMap = points.get(index);

        int j = 0;
        while (j < MA_LINE_COUNT) {
            // Only the newest candle is recalculated, with the same window sum as the snapshot
            // path; a newly added buffer keeps zeros for lines whose window is not yet full.
            if (settings.get(j).value != 0 && index >= settings.get(j).value - 1) {
                double sum = 0;
                double wait = valueInfoList.get(index).close;
                int count = 1;
                while (count < settings.get(j).value) {
                    wait = wait + valueInfoList.get(index - count).close;
                    count = count + 1;
                }
                sum = wait / settings.get(j).value;
                slotMap.doubleSlots[j] = valueInfoList.get(index).close / sum * 100;
            }
            j = j + 1;
        }
    }

    @Override
    public int getUnavailableStartIndex() {
        // Returns the latest first-valid index over all lines. Example: periods 5, 10, 20, 60 and
        // 0 give max(4, 9, 19, 59, -1) = 59; a disabled line contributes -1.
        int maxStartIndex = 0;
        int j = 0;
        while (j < MA_LINE_COUNT) {
            maxStartIndex = Math.max(maxStartIndex, ((int) settings.get(j).value) - 1);
            j = j + 1;
        }
        return maxStartIndex;
    }

    @Override
    protected String getOriginalSettingKey() {
        return StreamUtils.decodeString("");
    }

    @Override
    public void regulateSettingInfo(List<SettingInfo> real) {
        super.regulateSettingInfo(real);
        int i = 0;
        while (i < MA_LINE_COUNT) {
            // Negative periods become 0, which disables the line.
            if (real.get(i).value < 0) {
                real.get(i).value = 0;
            }
            i = i + 1;
        }
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int currentIndex) {
        if (currentIndex > endIndex) {
            return super.getCrosshairInfo(currentIndex);
        }

        WindowBuffer slotMap = points.get(currentIndex);
        List<CrosshairInfo> list = new ArrayList<CrosshairInfo>();
        list.add(new CrosshairInfo(getTitle()));

        int j = 0;
        while (j < MA_LINE_COUNT) {
            if (settings.get(j).value != 0) {
                // Adds one row per enabled line, labelled with its period; before that line's
                // first full window a placeholder text is shown.
                list.add(new CrosshairInfo(StreamUtils.decodeString("") + (int) settings.get(j).value, currentIndex < settings.get(j).value - 1 ? ChartTheme.decodeString("") : getValueStringWithValue(slotMap.doubleSlots[j])));
            }
            j = j + 1;
        }

        return list;
    }
}
