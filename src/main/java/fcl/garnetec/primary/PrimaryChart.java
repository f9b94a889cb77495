/*
 * Base for the main price charts, which always report themselves available. A snapshot refills
 * dest with every entry of src, while a realtime update appends the last entry of src and/or drops
 * the first of dest, keeping dest a sliding window. After the overlay's own value text it draws
 * the latest close, colored by comparing it with the entry before it.
 */
package fcl.garnetec.primary;

import android.graphics.Canvas;

import fcl.garnetec.ChartView;
import fcl.garnetec.ValueInfo;
import fcl.garnetec.overlay.OverlayChart;
import garnetec.setting.ChartTheme;

import java.util.ArrayList;

public abstract class PrimaryChart extends OverlayChart {

    public PrimaryChart(ChartView parent) {
        super(parent);
    }

    public void onProcessSnapshotRaw(ArrayList<ValueInfo> dest, ArrayList<ValueInfo> src) {
        dest.clear();
        for (ValueInfo value : src) {
            dest.add(value);
        }
    }

    public void onProcessRealtimeRaw(ArrayList<ValueInfo> dest, ArrayList<ValueInfo> src, boolean append, boolean removeFirst) {
        if (append) {
            // Appends before removing, so with both flags set the list length stays the same.
            dest.add(src.get(src.size() - 1));
        }

        if (removeFirst) {
            dest.remove(0);
        }
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public void onDrawValueText(Canvas canvas) {
        super.onDrawValueText(canvas);

        //目前價格
        if (valueInfoList.size() >= 2) {
            ValueInfo last1, last2;

            // Clamped so an endIndex at or past the end still reads the last two entries.
            last1 = valueInfoList.get(Math.min(endIndex, valueInfoList.size() - 1));
            last2 = valueInfoList.get(Math.min(endIndex - 1, valueInfoList.size() - 2));

            ChartTheme theme = parent.getChartTheme();
            // Up color only when the newest close is strictly higher; an equal close gets the down
            // color.
            int textColor = last2.close < last1.close ? theme.upColor : theme.downColor;

            valueTextDrawer.drawCurrentValue(canvas, textColor, chartRect, getValueStringWithValue(last1.close), getYPositionByValue(last1.close));
        }
    }
}
