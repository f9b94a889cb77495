package fcl.garnetec.additional;

import static org.junit.Assert.assertEquals;

import fcl.garnetec.ChartCommon;
import fcl.garnetec.ValueInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RSIChartTest {

    private static List<ValueInfo> closes(double... values) {
        List<ValueInfo> list = new ArrayList<>();
        for (double v : values) {
            ValueInfo info = new ValueInfo();
            info.open = info.high = info.low = info.close = v;
            list.add(info);
        }
        return list;
    }

    @Test
    public void rsiUsesWildersSmoothingFromThePeriodOn() {
        // changes +1, +1, -1, +2; period 2
        ArrayList<RSIChart.RSIInfo> rsi = RSIChart.snapshotRSI(closes(10, 11, 12, 11, 13), 2);
        assertEquals(0, rsi.get(1).rsi, 1e-9);        // not yet available
        assertEquals(100, rsi.get(2).rsi, 1e-9);      // only rises
        assertEquals(50, rsi.get(3).rsi, 1e-9);       // avg up 0.5, avg down 0.5
        assertEquals(100 - 100 / 6.0, rsi.get(4).rsi, 1e-9); // avg up 1.25, avg down 0.25
    }

    @Test
    public void movingAveragesStartAfterTheirPeriod() {
        List<ValueInfo> list = closes(1, 2, 3, 4, 5);
        assertEquals(0, ChartCommon.sma(list, 1, 0, 3, v -> v.close), 1e-9);
        assertEquals(4, ChartCommon.sma(list, 4, 0, 3, v -> v.close), 1e-9);
        // weights 1, 2, 3 over 3, 4, 5
        assertEquals((3 + 8 + 15) / 6.0, ChartCommon.wma(list, 4, 0, 3, v -> v.close), 1e-9);
        double[] ema = new double[5];
        List<double[]> holder = new ArrayList<>();
        for (int i = 0; i < 5; i++) holder.add(new double[1]);
        for (int i = 0; i < 5; i++) {
            holder.get(i)[0] = ChartCommon.ema(list, holder, i, 0, 3, v -> v.close, h -> h[0]);
            ema[i] = holder.get(i)[0];
        }
        assertEquals(2, ema[2], 1e-9);          // seeded with the simple average
        assertEquals(2 + 0.5 * (4 - 2), ema[3], 1e-9);
        assertEquals(3 + 0.5 * (5 - 3), ema[4], 1e-9);
    }
}
