/*
 * Computes and draws a momentum-based relative strength line. Each bar's close is compared with
 * the close MOM bars earlier (settings index 0), the gains and losses are summed over PERIOD bars
 * (settings index 1), and the ratio is mapped onto 0..100. onProcessSnapshotData rebuilds
 * rmiInfoList from the whole valueInfoList, and onProcessRealtimeData recalculates only its last
 * entry, keeping the list index-aligned with valueInfoList. updateMaxMinValue and onCalcXY then
 * fill the scale and each visible entry's screen position, which onDraw, onDrawValueText and
 * getCrosshairInfo read back.
 */
package fcl.garnetec.additional;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.ValueInfo;
import garnetec.setting.SettingInfo;
import fcl.garnetec.setting.view.ViewStringResolver;

import java.util.ArrayList;
import java.util.List;

public class RMIChart extends AdditionalChart {

    /******************************** CONSTANT ********************************/

    // SettingInfo List에서 해당 인덱스에 해당하는 설정값을 가져오기 위한 상수
    private static final int RMI_LINE_COLOR_INDEX = 2;

    /***************************** CONSTANT END *******************************/

    public static final String SETTING_KEY = ViewStringResolver.resolve("");

    /**
     * Guide levels on the 0..100 scale; updateMaxMinValue also feeds 80 and 20 (each level pushed
     * 10 further out) into the scale.
     */
    private static final int OVERBOUGHT_LEVEL = 70;
    private static final int OVERSOLD_LEVEL = 30;

    private static final int BASE_COLOR_INDEX = 0;
    private static final int SECOND_COLOR_INDEX = 1;

    private static final int GRID_LINE_COLOR = Color.rgb(0x80, 0x80, 0x80);

    /**
     * One entry per candle at the same index as in valueInfoList; entries below MOM + PERIOD - 1
     * never get rs or rsi set here.
     */
    private ArrayList<RMIInfo> rmiInfoList = new ArrayList<>();

    public RMIChart(ChartView chartView) {
        super(chartView);
    }

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_RMI.get();
    }

    @Override
    protected String getOriginalSettingKey() {
        return SETTING_KEY;
    }

    @Override
    public int getUnavailableStartIndex() {
        // First index with a computed value: with the defaults MOM 5 and PERIOD 14 this is 5 + 14
        // - 1 = 18, the same bound the drawing and scaling loops use to skip entries.
        return (int) settings.get(0).value + (int) settings.get(1).value - 1;
    }

    @Override
    public void onProcessRealtimeData(boolean isAddCandle, boolean isRemoveCandle) {
        // A new candle appends an entry and a dropped oldest candle removes entry 0, so afterwards
        // lastIndex still matches the newest candle in valueInfoList; only that last entry is
        // recalculated.
        if (isAddCandle) {
            rmiInfoList.add(new RMIInfo(this));
        }
        if (isRemoveCandle) {
            rmiInfoList.remove(0);
        }
        final int lastIndex = rmiInfoList.size() - 1;

        final RMIInfo rmiInfo = rmiInfoList.get(lastIndex);
        final int MOM = (int) settings.get(0).value;
        final int PERIOD = (int) settings.get(1).value;

        // The change is measured against the close MOM bars back, not the previous bar; a rise
        // goes to up and a fall or no change goes to down, so at most one side is non-zero.
        if (lastIndex >= MOM) {
            final ValueInfo prevValue = valueInfoList.get(lastIndex - MOM);
            final ValueInfo currentValue = valueInfoList.get(lastIndex);
            if (prevValue.close < currentValue.close) {
                rmiInfo.up = currentValue.close - prevValue.close;
                rmiInfo.down = 0;
            } else {
                rmiInfo.up = 0;
                rmiInfo.down = prevValue.close - currentValue.close;
            }
        }

        // Sums up and down over indices lastIndex - PERIOD + 1 .. lastIndex, the earliest of which
        // is MOM, the first index with a change. Example: up sum 30 and down sum 10 give rs 3 and
        // rsi 100 - 100 / 4 = 75.
        if (lastIndex >= MOM + PERIOD - 1) {
            double up = 0;
            double down = 0;
            for (int i = 0; i < PERIOD; ++i) {
                up += rmiInfoList.get(lastIndex - i).up;
                down += rmiInfoList.get(lastIndex - i).down;
            }

            // With no movement in the window, the very first computed bar starts at the neutral 50
            // and later bars repeat the previous bar's values, which avoids 0 / 0.
            if (up == 0 && down == 0) {
                if (lastIndex == MOM + PERIOD - 1) {
                    rmiInfo.rs = 1;
                    rmiInfo.rsi = 50;
                } else {
                    rmiInfo.rs = rmiInfoList.get(lastIndex - 1).rs;
                    rmiInfo.rsi = rmiInfoList.get(lastIndex - 1).rsi;
                }
            } else if (up == 0) {
                // Only losses in the window, so the ratio is 0 and the value bottoms out at 0.
                rmiInfo.rs = 0;
                rmiInfo.rsi = 0;
            } else if (down == 0) {
                // Only gains: the division by zero is replaced by a large ratio and the value is
                // pinned at 100.
                rmiInfo.rs = 9999999;
                rmiInfo.rsi = 100;
            } else {
                rmiInfo.rs = up / down;
                rmiInfo.rsi = 100 - (100 / (1 + rmiInfo.rs));
            }
        }
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);

        // Colour and stroke width both come from the settings entry at index 2.
        chartCommonPaint.setSubChartColor(getProperColor(RMI_LINE_COLOR_INDEX));
        chartCommonPaint.setStrokeWidth(settings.get(RMI_LINE_COLOR_INDEX).width);
        // Each step draws a segment from entry i to entry i + 1, so the loop stops one short of
        // endIndex; segments starting before the first computed index are skipped because those
        // entries have no rsi computed.
        for (int i = startIndex; i <= endIndex - 1; ++i) {
            if (i < settings.get(1).value - 1 + settings.get(0).value) {
                continue;
            }

            final float x1 = rmiInfoList.get(i).xPosition;
            final float y1 = rmiInfoList.get(i).yPosition;
            final float x2 = rmiInfoList.get(i + 1).xPosition;
            final float y2 = rmiInfoList.get(i + 1).yPosition;
            c.drawLine(x1, y1, x2, y2, chartCommonPaint);
        }

        chartCommonPaint.setSubChartColor(GRID_LINE_COLOR);
        chartCommonPaint.setStrokeWidth(3);
        // The 70 line and its label appear only when 70 lies below the scale maximum, and the 30
        // line only when 30 lies above the minimum; each label is right-aligned 5 pixels inside
        // chartRect and rests on its line.
        if (OVERBOUGHT_LEVEL < maxMin.max) {
            float lineY = getYPositionByValue(OVERBOUGHT_LEVEL);
            c.drawLine(chartRect.left, lineY, chartRect.right, lineY, chartCommonPaint);
            c.drawText(ViewStringResolver.resolve(""), chartRect.right - 5 - chartTextPaint.measureText(ViewStringResolver.resolve("")), lineY - chartTextPaint.descent(), chartTextPaint);
        }
        if (OVERSOLD_LEVEL > maxMin.min) {
            float lineY = getYPositionByValue(OVERSOLD_LEVEL);
            c.drawLine(chartRect.left, lineY, chartRect.right, lineY, chartCommonPaint);
            c.drawText(ViewStringResolver.resolve(""), chartRect.right - 5 - chartTextPaint.measureText(ViewStringResolver.resolve("")), lineY - chartTextPaint.descent(), chartTextPaint);
        }
    }

    @Override
    public void onProcessSnapshotData() {
        // Rebuilds the list bar by bar with the same change and window rules as
        // onProcessRealtimeData, so both paths give the same values for a given history; an empty
        // history leaves the list empty.
        rmiInfoList.clear();
        final int count = valueInfoList.size();
        if (count == 0) {
            return;
        }

        final int MOM = (int) settings.get(0).value;
        final int PERIOD = (int) settings.get(1).value;
        for (int i = 0; i < count; ++i) {
            final RMIInfo rmiInfo = new RMIInfo(this);
            rmiInfoList.add(rmiInfo);
            if (i >= MOM) {
                final ValueInfo prevValue = valueInfoList.get(i - MOM);
                final ValueInfo currentValue = valueInfoList.get(i);
                if (prevValue.close < currentValue.close) {
                    rmiInfo.up = currentValue.close - prevValue.close;
                    rmiInfo.down = 0;
                } else {
                    rmiInfo.up = 0;
                    rmiInfo.down = prevValue.close - currentValue.close;
                }
            }

            // Entries before i were already filled earlier in this loop, so the window sum and the
            // carry-over of the previous rs and rsi read finished values.
            if (i >= MOM + PERIOD - 1) {
                double up = 0;
                double down = 0;
                for (int j = 0; j < PERIOD; ++j) {
                    up += rmiInfoList.get(i - j).up;
                    down += rmiInfoList.get(i - j).down;
                }

                if (up == 0 && down == 0) {
                    if (i == MOM + PERIOD - 1) {
                        rmiInfo.rs = 1;
                        rmiInfo.rsi = 50;
                    } else {
                        rmiInfo.rs = rmiInfoList.get(i - 1).rs;
                        rmiInfo.rsi = rmiInfoList.get(i - 1).rsi;
                    }
                } else if (up == 0) {
                    rmiInfo.rs = 0;
                    rmiInfo.rsi = 0;
                } else if (down == 0) {
                    rmiInfo.rs = 9999999;
                    rmiInfo.rsi = 100;
                } else {
                    rmiInfo.rs = up / down;
                    rmiInfo.rsi = 100 - (100 / (1 + rmiInfo.rs));
                }
            }
        }
    }

    @Override
    public List<CrosshairInfo> getCrosshairInfo(int index) {
        // Indices past the visible end go to the parent; indices before MOM + PERIOD - 1 show a
        // resolved text instead of a number.
        if (index > endIndex) {
            return super.getCrosshairInfo(index);
        }

        final RMIInfo rmiInfo = rmiInfoList.get(index);
        final int PERIOD = (int) settings.get(1).value;
        final int MOM = (int) settings.get(0).value;

        List<CrosshairInfo> crossInfo = new ArrayList<>();
        crossInfo.add(new CrosshairInfo(getTitle(), index < PERIOD + MOM - 1 ? ViewStringResolver.resolve("") :
                getValueStringWithValue(rmiInfo.rsi), CrosshairInfo.Type.MAIN));
        return crossInfo;
    }

    @Override
    public void onDrawSettingBox(Canvas c, float xPosition, float yPosition) {
        // The label shows the title, then the chart id, then the momentum and summing periods
        // joined by a resolved string.
        labelDrawer.startDraw(c, xPosition, yPosition)
                .drawText(ChartWord.TITLE_RMI.get())
                .drawMultipleChartId(multipleChartId)
                .drawText((int) settings.get(0).value + ViewStringResolver.resolve("") + (int) settings.get(1).value)
                .finishDraw();
    }

    /**
     * Defaults: momentum 5 at index 0, summing period 14 at index 1, and at index 2 the line with
     * its colour and width 2.
     */
    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        List<SettingInfo> settings = new ArrayList<>();
        settings.add(new SettingInfo(ChartWord.APPLY_PERIOD.get(), SettingInfo.Type.VALUE, 5.0F, 0, 0.0F, false));
        settings.add(new SettingInfo(ChartWord.MA_PERIOD.get(), SettingInfo.Type.VALUE, 14.0F, 0, 0.0F, false));
        settings.add(new SettingInfo(ViewStringResolver.resolve(""), SettingInfo.Type.LINE, 0.0F, Color.rgb(231, 25, 9), 2.0F, false));
        return settings;
    }

    @Override
    public void regulateSettingInfo(List<SettingInfo> settings) {
        super.regulateSettingInfo(settings);

        // A momentum of 0 would compare each close with itself, which would make every up and down
        // 0; the period is kept at least 2.
        if (settings.get(0).value < 1) {
            settings.get(0).value = 1;
        }

        if (settings.get(1).value < 2) {
            settings.get(1).value = 2;
        }
    }

    @Override
    public void updateMaxMinValue(int startIndex, int endIndex, float lastCandleFraction) {
        super.updateMaxMinValue(startIndex, endIndex, lastCandleFraction);

        // Feeds 80 and 20 into the scale along with each computed value in the visible range,
        // skipping entries below MOM + PERIOD - 1.
        maxMin.apply(OVERBOUGHT_LEVEL + 10);
        maxMin.apply(OVERSOLD_LEVEL - 10);
        for (int i = this.startIndex; i <= this.endIndex; ++i) {
            if (i < settings.get(1).value - 1 + settings.get(0).value) {
                continue;
            }
            maxMin.apply(rmiInfoList.get(i).rsi);
        }
    }

    @Override
    public void onCalcXY(RectF chartRect) {
        super.onCalcXY(chartRect);

        // xPoint counts visible slots from 0, and x is the slot centre shifted left by
        // indexFraction candles. Example: candleWidth 10, indexFraction 0.2, first slot: left + (0
        // + 0.5 - 0.2) * 10 = left + 3.
        int xPoint = 0;
        for (int i = startIndex; i <= endIndex; ++i) {
            RMIInfo rmiInfo = rmiInfoList.get(i);
            rmiInfo.xPosition = this.chartRect.left + (xPoint + 0.5f - indexFraction) * candleWidth;
            rmiInfo.yPosition = getYPositionByValue(rmiInfo.rsi);
            ++xPoint;
        }
    }

    @Override
    public void onDrawValueText(Canvas c) {
        super.onDrawValueText(c);

        // Shows the last visible entry's value in the line's colour, at the y that onCalcXY
        // stored.
        valueTextDrawer.drawCurrentValue(c, getProperColor(RMI_LINE_COLOR_INDEX), chartRect, getValueStringWithValue(rmiInfoList.get(endIndex).rsi), rmiInfoList.get(endIndex).yPosition);
    }
}
