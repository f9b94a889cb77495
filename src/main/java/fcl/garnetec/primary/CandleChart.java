/*
 * Draws candlesticks: a body between the open and close Y with wicks out to the high and low,
 * filled or, when transparent, only outlined. Snapshot processing builds a CandleItem per entry
 * and picks its color; realtime updates append or drop one item and recolor only the newest.
 * onCalcXY fills each visible item from getYPositionByValue and the slot width, and onDraw renders
 * only those cached positions, so it must follow onCalcXY. When chart type is 4 and interval is 1,
 * scaling and drawing use closes only, joined as a line. A transparent instance also calls
 * requestChartMode(1, true) on start and requestChartMode(1, false) on clear.
 */
package fcl.garnetec.primary;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import fcl.garnetec.ChartCommon;
import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.ValueInfo;
import garnetec.setting.SettingInfo;
import net.jalvovia.StreamUtils;

import java.util.ArrayList;
import java.util.List;

public class CandleChart extends PrimaryChart {
    private ArrayList<CandleItem> candles = new ArrayList<>();

    public static final String SETTING_KEY = StreamUtils.decodeString("");
    public static final String SETTING_KEY_TRANS = SettingInfo.decodeString("");

    /**
     * Fixed at construction; selects the setting key, the title, the body style and whether the
     * chart-mode requests are made.
     */
    private final boolean transparent;

    public CandleChart(ChartView parent, boolean transparent) {
        super(parent);
        this.transparent = transparent;
        this.drawSettingBox = false;
    }

    @Override
    protected String getOriginalSettingKey() {
        return transparent ? StreamUtils.decodeString("") : SettingInfo.decodeString("");
    }

    @Override
    protected String getOriginalTitle() {
        ChartWord title;
        title = transparent ? ChartWord.TITLE_TRANSPARENT_CANDLE : ChartWord.TITLE_CANDLE;

        return title.get();
    }

    /**
     * Returns a new empty list on every call; trans is not read.
     */
    public static List<SettingInfo> getOriginalDefaultSettingInfo(boolean trans) {
        List<SettingInfo> defaultInfo = new ArrayList<>();
        return defaultInfo;
    }

    @Override
    public void onClearChart() {
        super.onClearChart();
        // Pairs with the requestChartMode(1, true) made in onStartChart for transparent candles.
        if (transparent)
            parent.requestChartMode(1, false);
    }

    @Override
    public void onStartChart(List<ValueInfo> valueInfoList) {
        super.onStartChart(valueInfoList);
        if (transparent)
            parent.requestChartMode(1, true);
    }

    @Override
    public void onCalcXY(RectF rect) {
        super.onCalcXY(rect);

        for (int i = startIndex; i <= endIndex; i++) {
            ValueInfo value = valueInfoList.get(i);
            CandleItem item = candles.get(i);

            // Field names do not match roles: centerX holds the close Y, wickY the high Y, width
            // the low Y, top and bottom the slot's left and right X, and left and right the body's
            // two Y edges.
            item.centerX = getYPositionByValue(value.close);
            item.wickY = getYPositionByValue(value.high);
            item.width = getYPositionByValue(value.low);

            // The slot starts at its left edge with no 0.5 offset: chartRect.left 0, candleWidth
            // 8, startIndex 10, indexFraction 0 and i = 12 give top 16 and bottom 24.
            item.top = chartRect.left + candleWidth * (i - startIndex - indexFraction);
            item.bottom = item.top + candleWidth;

            // Every visible candle but the last loses one pixel on the right, leaving a gap
            // between neighbours.
            if (i < endIndex)
                item.bottom -= 1;

            // The larger of open and close goes into left and the smaller into right, so left is
            // the Y of the body's higher price; equal prices give left equal to right.
            if (value.close > value.open) {
                item.left = getYPositionByValue(value.close);
                item.right = getYPositionByValue(value.open);
            } else if (value.close < value.open) {
                item.left = getYPositionByValue(value.open);
                item.right = getYPositionByValue(value.close);
            } else {
                item.left = getYPositionByValue(value.open);
                item.right = getYPositionByValue(value.open);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //分時 close
        if (parent.getChartType() == 4 && parent.getChartInterval() == 1) {

            // Stops before endIndex since each segment reaches item i + 1; points sit at slot
            // centers, top + candleWidth / 2, at each close Y.
            for (int i = startIndex; i < endIndex; i++) {
                CandleItem item1 = candles.get(i);
                CandleItem item2 = candles.get(i + 1);

                chartCommonPaint.setSubChartColor(ChartCommon.TICK_LINE_COLOR);
                chartCommonPaint.setStrokeWidth(4);
                canvas.drawLine(
                        item1.top + candleWidth / 2,
                        item1.centerX,
                        item2.top + candleWidth / 2,
                        item2.centerX,
                        chartCommonPaint);
            }

            //其他
        } else {

            //先畫 蠟燭
            for (int i = startIndex; i <= endIndex; i++) {
                CandleItem item = candles.get(i);

                chartCommonPaint.setSubChartColor(item.color);

                //寬度超小， 改畫成直線
                if (item.bottom - item.top <= 2) {
                    chartCommonPaint.setStyle(Paint.Style.STROKE);
                    chartCommonPaint.setStrokeWidth(2);

                    canvas.drawLine(item.top + candleWidth / 2,
                            item.wickY,
                            item.top + candleWidth / 2,
                            item.width,
                            chartCommonPaint);

                } else {
                    // A body two pixels tall or less, including open equal to close, is drawn as a
                    // horizontal line across the slot at its middle Y.
                    if (item.right - item.left <= 2) {
                        chartCommonPaint.setStyle(Paint.Style.STROKE);
                        chartCommonPaint.setStrokeWidth(2);

                        canvas.drawLine(item.top,
                                (item.left + item.right) / 2,
                                item.bottom,
                                (item.left + item.right) / 2,
                                chartCommonPaint);
                    } else {

                        // Transparent candles get a one-pixel outline; others are filled.
                        if (transparent) {
                            chartCommonPaint.setStyle(Paint.Style.STROKE);
                            chartCommonPaint.setStrokeWidth(1);
                        } else {
                            chartCommonPaint.setStyle(Paint.Style.FILL);
                        }

                        canvas.drawRect(
                                item.top,
                                item.left,
                                item.bottom,
                                item.right,
                                chartCommonPaint);
                    }

                    //接著畫 折線
                    chartCommonPaint.setStyle(Paint.Style.STROKE);
                    chartCommonPaint.setStrokeWidth(2);

                    // The upper wick is drawn only when the high Y is less than left, from the
                    // high Y to that body edge.
                    if (item.wickY < item.left) { //draw top line
                        canvas.drawLine(item.top + candleWidth / 2,
                                item.wickY,
                                item.top + candleWidth / 2,
                                item.left,
                                chartCommonPaint);
                    }

                    // The lower wick is drawn only when the low Y is greater than right, from that
                    // body edge to the low Y.
                    if (item.width > item.right) { //draw bottom line
                        canvas.drawLine(item.top + candleWidth / 2,
                                item.right,
                                item.top + candleWidth / 2,
                                item.width,
                                chartCommonPaint);
                    }
                }
            }
        }
    }

    @Override
    public void onProcessSnapshotData() {
        candles.clear();

        // Previous entry and previous item, read only for entries whose close equals their open.
        ValueInfo last1 = null;
        CandleItem last2 = null;

        for (int i = 0; i < valueInfoList.size(); i++) {
            ValueInfo value = valueInfoList.get(i);

            CandleItem item = new CandleItem(this);
            if (value.close > value.open) {
                item.color = parent.getChartTheme().upColor;
            } else if (value.close < value.open) {
                item.color = parent.getChartTheme().downColor;
            } else {
                // Close equal to open: the first entry is up-colored; later ones compare with the
                // previous close, and if that is equal too they inherit the previous candle's
                // color. Example: three entries each with open and close 10 come out up, up, up; a
                // following 9/9 turns down.
                if (i == 0) {
                    item.color = parent.getChartTheme().upColor;
                } else if (value.close > last1.close) {
                    item.color = parent.getChartTheme().upColor;
                } else if (value.close < last1.close) {
                    item.color = parent.getChartTheme().downColor;
                } else {
                    item.color = last2.color;
                }
            }
            candles.add(item);

            last1 = value;
            last2 = item;
        }
    }

    @Override
    public void onProcessRealtimeData(boolean append, boolean removeFirst) {
        ValueInfo last1 = null;
        CandleItem last2 = null;

        if (append) {
            candles.add(new CandleItem(this));
        }

        if (removeFirst) {
            candles.remove(0);
        }

        // Requires candles and valueInfoList to have equal length after the append or removal,
        // since the same index reads both.
        int index = candles.size() - 1;

        // With a single item last1 and last2 stay null; the index == 0 branch catches that case
        // before either is read.
        if (index > 0)
            last1 = valueInfoList.get(index - 1);

        ValueInfo value = valueInfoList.get(index);

        if (index > 0)
            last2 = candles.get(index - 1);
        CandleItem item = candles.get(index);

        if (value.close > value.open) {
            item.color = parent.getChartTheme().upColor;
        } else if (value.close < value.open) {
            item.color = parent.getChartTheme().downColor;
        } else {
            if (index == 0) {
                item.color = parent.getChartTheme().upColor;
            } else if (value.close > last1.close) {
                item.color = parent.getChartTheme().upColor;
            } else if (value.close < last1.close) {
                item.color = parent.getChartTheme().downColor;
            } else {
                item.color = last2.color;
            }
        }
    }

    @Override
    public void updateMaxMinValue(int startIndex, int endIndex, float candleWidth) {
        super.updateMaxMinValue(startIndex, endIndex, candleWidth);

        // Same range loop as the bar chart, over the fields set by the super call.
        for (int i = this.startIndex; i <= this.endIndex; i++) {

            //分時
            if (parent.getChartType() == 4 && parent.getChartInterval() == 1) {
                // Close only, so the range fits the single line drawn in this mode.
                maxMin.apply(valueInfoList.get(i).close);
                //其他
            } else {
                maxMin.apply(valueInfoList.get(i));
            }
        }
    }
}
