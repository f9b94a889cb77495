package fcl.garnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChartViewTest {

    private static ChartView chartWithCandles(int count) {
        ChartView view = new ChartView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 800, 600);
        ArrayList<ValueInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ValueInfo info = new ValueInfo();
            info.open = 100 + i % 7;
            info.close = 100 + (i * 3) % 11;
            info.high = Math.max(info.open, info.close) + 2;
            info.low = Math.min(info.open, info.close) - 2;
            info.trans = 1000 + i * 10;
            info.printTime = "t" + i;
            list.add(info);
        }
        view.putDataList(list, "");
        return view;
    }

    @Test
    public void showsTheLastCandlesThenScrollsAndZooms() {
        ChartView view = chartWithCandles(100);
        assertEquals(ChartView.DEFAULT_CANDLE_COUNT, view.getVisibleCandleCount());
        assertEquals(40, view.getVisibleStartIndex());
        assertEquals(99, view.getVisibleEndIndex());

        view.scrollByCandles(-10);
        assertEquals(30, view.getVisibleStartIndex());
        assertEquals(89, view.getVisibleEndIndex());

        view.scrollByCandles(500);   // stops at the last candle
        assertEquals(99, view.getVisibleEndIndex());

        view.zoom(2f);               // half the candles, right end kept
        assertEquals(30, view.getVisibleCandleCount());
        assertEquals(70, view.getVisibleStartIndex());
        assertEquals(99, view.getVisibleEndIndex());

        view.zoom(0.01f);            // no more than MAX_CANDLE_COUNT, no more than the data
        assertEquals(ChartView.MAX_CANDLE_COUNT, view.getVisibleCandleCount());
        assertEquals(0, view.getVisibleStartIndex());
    }

    @Test
    public void drawsCandlesAndIndicators() throws IOException {
        ChartView view = chartWithCandles(80);
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int background = view.getChartTheme().backgroundColor;
        int painted = 0;
        for (int x = 0; x < 700; x += 5) {
            for (int y = 0; y < 560; y += 5) {
                if (bitmap.getPixel(x, y) != background) painted++;
            }
        }
        assertNotEquals(0, painted);
        // the screenshot: candles, moving averages and volume
        try (FileOutputStream out = new FileOutputStream("target/chart.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
