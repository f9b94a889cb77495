package fcl.garnetec.additional;

import static org.junit.Assert.assertEquals;

import fcl.garnetec.ChartView;
import fcl.garnetec.SubChart;
import fcl.garnetec.ValueInfo;
import garnetec.setting.SubChartBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Aroon, elder ray and stochastic RSI, made by their items of the setting bundle, on short series.
@RunWith(RobolectricTestRunner.class)
public class TwoLineChartTest {

    private static SubChart made(Class<?> type, List<ValueInfo> list) {
        ChartView view = new ChartView(RuntimeEnvironment.getApplication());
        for (SubChartBundle.ChartInfo info : new SubChartBundle(0, null).additionalItems) {
            SubChart chart = info.makeChart(view);
            if (!type.isInstance(chart)) continue;
            chart.onStartChart(list);
            chart.onProcessSnapshotData();
            chart.updateMaxMinValue(0, list.size() - 1, 0);
            return chart;
        }
        throw new AssertionError(type);
    }

    private static List<ValueInfo> series(double... closes) {
        List<ValueInfo> list = new ArrayList<>();
        for (double close : closes) {
            ValueInfo info = new ValueInfo();
            info.open = info.close = close;
            info.high = close + 2;
            info.low = close - 2;
            list.add(info);
        }
        return list;
    }

    private static String value(SubChart chart, int index, int line) {
        return chart.getCrosshairInfo(index).get(line + 1).value;
    }

    @Test
    public void aroonOfARisingSeriesIsUpAHundredDownNothing() {
        double[] closes = new double[30];
        for (int i = 0; i < 30; i++) closes[i] = 100 + i;
        SubChart aroon = made(AroonChart.class, series(closes));
        assertEquals("", value(aroon, 24, 0));            // period 25: from the 26th candle on
        assertEquals("100.00", value(aroon, 29, 0));
        assertEquals("0.00", value(aroon, 29, 1));
    }

    @Test
    public void elderRayIsHighAndLowLessTheAverage() {
        double[] closes = new double[20];
        Arrays.fill(closes, 100);
        SubChart elder = made(ElderRayIndexChart.class, series(closes));
        assertEquals("", value(elder, 11, 0));            // average of 13
        assertEquals("2.00", value(elder, 12, 0));
        assertEquals("-2.00", value(elder, 19, 1));
    }

    @Test
    public void stochasticRsiIsAtTheTopWhileTheRsiKeepsRising() {
        double[] closes = new double[40];
        for (int i = 0; i < 40; i++) closes[i] = i < 20 ? 100 + i % 2 : 80 + i;
        SubChart stochRsi = made(StochasticRSIChart.class, series(closes));
        assertEquals("", value(stochRsi, 28, 1));         // RSI 14, %K 14, %D 3: from the 30th candle on
        assertEquals("100.00", value(stochRsi, 39, 0));
        assertEquals("100.00", value(stochRsi, 39, 1));
    }
}
