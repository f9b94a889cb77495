package fcl.garnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import fcl.garnetec.additional.CCIChart;
import fcl.garnetec.additional.MACDChart;
import fcl.garnetec.additional.OBVChart;
import fcl.garnetec.additional.RVIChart;
import fcl.garnetec.overlay.EnvelopeChart;
import fcl.garnetec.overlay.ParabolicSARChart;
import fcl.garnetec.overlay.VolumeAtPriceChart;
import fcl.garnetec.primary.BarChart;
import fcl.garnetec.tool.HLineTool;
import fcl.garnetec.tool.ToolDrawInfo;
import garnetec.setting.StandardChartSettingDelegate;
import garnetec.setting.SubChartBundle;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartViewTest {

    private static ChartView chartWithCandles(int count) {
        ChartView view = new ChartView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 600);
        view.putDataList(candles(count), "");
        return view;
    }

    private static ArrayList<ValueInfo> candles(int count) {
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
        return list;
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
    public void smallPinchStepsAddUpFromTheFewestCandles() {
        ChartView view = chartWithCandles(100);
        view.zoom(100f);
        assertEquals(ChartView.MIN_CANDLE_COUNT, view.getVisibleCandleCount());

        // each step alone is less than half a candle
        for (int i = 0; i < 5; i++) {
            view.zoom(0.97f);
        }
        assertTrue(view.getVisibleCandleCount() > ChartView.MIN_CANDLE_COUNT);
    }

    private static int pixelsNear(Bitmap bitmap, int color, int left, int top, int right, int bottom) {
        int count = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                int p = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                        + Math.abs(Color.blue(p) - Color.blue(color)) < 30) count++;
            }
        }
        return count;
    }

    @Test
    public void drawsCandlesAndIndicators() throws IOException {
        ChartView view = chartWithCandles(30);
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // the screenshot: candles with the moving averages, volume below
        try (FileOutputStream out = new FileOutputStream("target/chart.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // 30 of 60 candles in view: the left half of the main area holds rising and falling candles
        int up = view.getChartTheme().upColor;
        int down = view.getChartTheme().downColor;
        assertTrue(pixelsNear(bitmap, up, 0, 20, 370, 340) > 2000);
        assertTrue(pixelsNear(bitmap, down, 0, 20, 370, 340) > 500);
        assertEquals(0, pixelsNear(bitmap, up, 400, 20, 700, 340));
        // the 5-candle moving average runs through them
        assertTrue(pixelsNear(bitmap, ChartCommon.MA_LINE_COLOR_02, 60, 20, 370, 340) > 50);
    }

    @Test
    public void aMovingAverageWithFewerCandlesThanItsPeriodLeavesTheMainAreaToTheCandles() {
        ChartView view = chartWithCandles(4);    // the 5-candle average has no value yet: no range of its own
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        assertTrue(pixelsNear(bitmap, view.getChartTheme().upColor, 0, 20, 100, 340) > 500);
    }

    // made by its item of the bundle the setting dialog lists, on 30 candles
    private static SubChart madeByItem(ChartView view, List<SubChartBundle.ChartInfo> items, Class<?> type) {
        for (SubChartBundle.ChartInfo info : items) {
            SubChart chart = info.makeChart(view);
            if (!type.isInstance(chart)) continue;
            chart.onStartChart(candles(30));
            chart.onProcessSnapshotData();
            return chart;
        }
        throw new AssertionError(type);
    }

    // the chart made by its item draws from the candles it is given
    private static void assertDrawsByItem(ChartView view, List<SubChartBundle.ChartInfo> items, Class<?> type) {
        SubChart chart = madeByItem(view, items, type);
        chart.updateMaxMinValue(0, 29, 0);
        assertFalse(chart.maxMin.isEmpty());
        chart.onCalcXY(new RectF(0, 0, 800, 600));
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        chart.onDraw(new Canvas(bitmap));
        assertFalse(bitmap.sameAs(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)));
    }

    // made by its item and put on the view's list where applyVisibleCharts puts a ticked chart (the blank keys can't name it),
    // then started on the view's candles as applyVisibleCharts starts it
    @SuppressWarnings("unchecked")
    private static SubChart putOnView(ChartView view, String list, List<SubChartBundle.ChartInfo> items, Class<?> type) throws ReflectiveOperationException {
        SubChart chart = madeByItem(view, items, type);
        Field field = ChartView.class.getDeclaredField(list);
        field.setAccessible(true);
        ((List<SubChart>) field.get(view)).add(chart);
        chart.setAdded(true);
        chart.onStartChart(candlesOf(view));
        chart.onProcessSnapshotData();
        return chart;
    }

    private static Bitmap drawn(ChartView view) {
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void theSettingOffersBarEnvelopeMacdAndCciChartsAndEachDraws() throws ReflectiveOperationException {
        ChartView view = chartWithCandles(30);
        SubChartBundle bundle = new SubChartBundle(view.bundleFlag, view.makeSettingData());
        assertDrawsByItem(view, bundle.primaryItems, BarChart.class);
        assertDrawsByItem(view, bundle.overlayItems, EnvelopeChart.class);
        assertDrawsByItem(view, bundle.additionalItems, MACDChart.class);
        assertDrawsByItem(view, bundle.additionalItems, CCIChart.class);

        // drawn by the view: the volume-at-price bands (its background pass 1) below its label, and the OBV line
        Bitmap before = drawn(view);
        RectF main = putOnView(view, "overlayCharts", bundle.overlayItems, VolumeAtPriceChart.class).getChartRect();
        Bitmap after = drawn(view);
        int top = (int) main.top + 40, height = (int) main.height() - 50;
        assertFalse(Bitmap.createBitmap(after, 0, top, 360, height).sameAs(Bitmap.createBitmap(before, 0, top, 360, height)));
        RectF pane = putOnView(view, "additionalCharts", bundle.additionalItems, OBVChart.class).getChartRect();
        assertTrue(pixelsNear(drawn(view), Color.rgb(188, 188, 33), 100, (int) pane.top, 360, (int) pane.bottom) > 50);
    }

    @Test
    public void longPressShowsTheCrosshairBoxItsButtonCollapsesItATapOnItHidesIt() {
        ChartView view = chartWithCandles(30);
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 100, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        view.draw(new Canvas(bitmap));
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        ChartCustomActionLayout box = (ChartCustomActionLayout) view.getChildAt(0);
        assertEquals(View.VISIBLE, box.candleInfoView.getVisibility());
        int lines = box.candleInfoView.infos.size();

        box.crosshairButton.performClick();      // title lines only
        assertEquals(ChartCustomActionLayout.BoxState.COLLAPSED, box.boxState);
        assertTrue(box.candleInfoView.infos.size() < lines);
        box.crosshairButton.performClick();
        assertEquals(lines, box.candleInfoView.infos.size());

        float secondLine = box.candleInfoView.getMeasuredHeight() * 1.5f / lines;
        box.candleInfoView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 150, secondLine, 0));
        view.draw(new Canvas(bitmap));
        assertEquals(View.GONE, box.candleInfoView.getVisibility());
    }

    @Test
    public void aToolPickedInTheToolboxIsDrawnSelectedAndTheDeleteButtonRemovesIt() {
        ChartView view = chartWithCandles(30);
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int before = pixelsNear(bitmap, ToolDrawInfo.DEFAULT_TOOL_COLOR, 0, 0, 700, 600);
        final int[] modes = new int[1];
        view.chartActionListener = new ChartView.ChartActionListener() {
            @Override
            public void toolButtonClicked(ChartView chartView, ChartCommon.ButtonTag buttonTag, int mode, String settingKey, String title) {
                modes[0] = mode;
            }

            @Override
            public void crosshairBoxStateChanged(ChartView chartView, ChartCustomActionLayout.BoxState boxState) {
            }
        };

        // the toolbox's horizontal line button
        view.toolSelectListener.onButtonTagSelected(ChartCommon.ButtonTag.HORIZONTAL_LINE);
        assertTrue(view.selectedTool instanceof HLineTool);
        assertEquals(1, view.toolList.size());
        assertEquals(ChartView.MODE_TOOL, view.currentMode);
        view.draw(new Canvas(bitmap));
        assertTrue(pixelsNear(bitmap, ToolDrawInfo.DEFAULT_TOOL_COLOR, 0, 0, 700, 600) > before + 100);

        // the delete button of the chart's own action layout
        view.findViewById(R.id.action_layout_button_delete).performClick();
        assertEquals(ChartView.MODE_TOOL, modes[0]);
        assertNull(view.selectedTool);
        assertTrue(view.toolList.isEmpty());
        view.draw(new Canvas(bitmap));
        assertEquals(before, pixelsNear(bitmap, ToolDrawInfo.DEFAULT_TOOL_COLOR, 0, 0, 700, 600));
    }

    // the chart screen's setting delegate, its tools kept under the stock shown
    private static StandardChartSettingDelegate toolDelegate(String[] stock) {
        StandardChartSettingDelegate delegate = new StandardChartSettingDelegate(RuntimeEnvironment.getApplication(),
                new StandardChartSettingDelegate.ChartSettingKey("chart", "tool", "test"));
        delegate.enableToolSaveLoad(() -> stock[0]);
        return delegate;
    }

    @Test
    public void aDrawnToolComesBackWhenTheChartOpensAgainAndGoesWhenTheStockChanges() {
        String[] stock = {"005930"};
        ChartView view = chartWithCandles(30);
        view.setChartSettingDelegate(toolDelegate(stock));
        view.toolSelectListener.onButtonTagSelected(ChartCommon.ButtonTag.HORIZONTAL_LINE);

        ChartView again = chartWithCandles(30);
        again.setChartSettingDelegate(toolDelegate(stock));
        again.refreshChart(true);
        assertEquals(1, again.toolList.size());
        assertTrue(again.toolList.get(0) instanceof HLineTool);

        stock[0] = "000660";
        again.refreshChart(true);
        assertTrue(again.toolList.isEmpty());
    }

    // the view's candles, which a chart it holds is started on
    @SuppressWarnings("unchecked")
    private static List<ValueInfo> candlesOf(ChartView view) throws ReflectiveOperationException {
        Field field = ChartView.class.getDeclaredField("valueInfoList");
        field.setAccessible(true);
        return (List<ValueInfo>) field.get(view);
    }

    // each value the chart shows, as a chart made at once from the same candles shows it
    private static void assertSameAsMadeAtOnce(ChartView view, List<SubChartBundle.ChartInfo> items, SubChart fed) throws ReflectiveOperationException {
        List<ValueInfo> list = candlesOf(view);
        SubChart atOnce = madeByItem(view, items, fed.getClass());
        atOnce.onStartChart(list);
        atOnce.onProcessSnapshotData();
        fed.updateMaxMinValue(0, list.size() - 1, 0);
        atOnce.updateMaxMinValue(0, list.size() - 1, 0);
        for (int i = 0; i < list.size(); i++) {
            assertEquals("candle " + i, atOnce.getCrosshairInfo(i).get(0).value, fed.getCrosshairInfo(i).get(0).value);
        }
    }

    @Test
    public void realtimeTicksGiveTheValuesOfTheSameCandlesMadeAtOnce() throws ReflectiveOperationException {
        // CCI (period 14) started on fewer candles than its period, then new candles tick in
        ChartView view = chartWithCandles(5);
        SubChartBundle bundle = new SubChartBundle(view.bundleFlag, view.makeSettingData());
        SubChart cci = putOnView(view, "additionalCharts", bundle.additionalItems, CCIChart.class);
        for (int i = 5; i < 20; i++) view.setRealtimeValue(100 + (i * 5) % 9, 1, "t" + i, "t" + i, "t" + i, 0);
        assertSameAsMadeAtOnce(view, bundle.additionalItems, cci);

        // RVI: the last candle's price moves, then comes back to the close before it
        view = chartWithCandles(30);
        SubChart rvi = putOnView(view, "additionalCharts", bundle.additionalItems, RVIChart.class);
        double before = candlesOf(view).get(28).close;
        view.setRealtimeValue(before + 3, 1, "t29", "t29", "t29", 0);
        view.setRealtimeValue(before, 1, "t29", "t29", "t29", 0);
        assertSameAsMadeAtOnce(view, bundle.additionalItems, rvi);
    }

    @Test
    public void aChartsRangeStaysOnItsValues() {
        ChartView view = chartWithCandles(30);
        SubChartBundle bundle = new SubChartBundle(view.bundleFlag, view.makeSettingData());
        // the parabolic SAR of a rising start begins below the first candle, not at zero
        SubChart sar = madeByItem(view, bundle.overlayItems, ParabolicSARChart.class);
        sar.updateMaxMinValue(0, 29, 0);
        assertTrue(String.valueOf(sar.maxMin.min), sar.maxMin.min > 90);

        // no inset: the range stays as it is
        SubChart cci = madeByItem(view, bundle.additionalItems, CCIChart.class);
        cci.updateMaxMinValue(0, 29, 0);
        cci.onCalcXY(new RectF(0, 0, 800, 200));
        double max = cci.maxMin.max, min = cci.maxMin.min;
        cci.applyMaxMinValueInset(0, 0);
        assertEquals(max, cci.maxMin.max, 0);
        assertEquals(min, cci.maxMin.min, 0);
    }

    @Test
    public void aLineValueSetInTheToolSettingStaysWhenTheLineIsTouched() {
        ChartView view = chartWithCandles(30);
        drawn(view);
        view.toolSelectListener.onButtonTagSelected(ChartCommon.ButtonTag.HORIZONTAL_LINE);
        HLineTool tool = (HLineTool) view.toolList.get(0);
        tool.restart();    // as a tap on the line does
        // the setting dialog gives the line's value as its end value
        ToolDrawInfo info = new ToolDrawInfo(tool.getDrawInfo());
        info.endValue = 103.123;
        tool.applyDrawInfo(null, info);

        long now = SystemClock.uptimeMillis();
        float y = tool.getCurrentChart().getYPositionByValue(103.123);
        tool.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, y, 0));
        tool.complete();
        assertEquals(103.123, tool.getDrawInfo().endValue, 0);
    }
}
