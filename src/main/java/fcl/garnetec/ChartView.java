package fcl.garnetec;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import fcl.garnetec.additional.AdditionalChart;
import fcl.garnetec.additional.VolumeChart;
import fcl.garnetec.overlay.MovingAverageLine;
import fcl.garnetec.overlay.OverlayChart;
import fcl.garnetec.primary.CandleChart;
import fcl.garnetec.primary.LineChart;
import fcl.garnetec.primary.PrimaryChart;
import fcl.garnetec.setting.view.ToolBoxPopup;
import fcl.garnetec.setting.view.ToolSelectListener;
import fcl.garnetec.setting.view.ToolSettingDialog;
import fcl.garnetec.tool.AbsChartTool;
import fcl.garnetec.tool.HLineTool;
import fcl.garnetec.tool.RateTool;
import fcl.garnetec.tool.ToolDrawInfo;
import garnetec.setting.ChartGlobalSetting;
import garnetec.setting.ChartSettingData;
import garnetec.setting.ChartSettingDelegate;
import garnetec.setting.ChartTheme;
import garnetec.setting.SettingInfo;
import garnetec.setting.SubChartBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart: holds the candles (through {@link ChartCandleDataManager}), the primary chart with its overlays in the
 * main area and the additional charts below it; scrolls and zooms by touch, draws through the sub-charts and shows
 * the values under the crosshair (long press).
 * Chart types: 0 minute, 1 day, 2 week, 3 month, 4 tick.
 */
public class ChartView extends FrameLayout {

    public static class MaxMin {
        public double max = -Double.MAX_VALUE;
        public double min = Double.MAX_VALUE;
        // the values are shown divided by this (1, 1000, 1000000, ...)
        public int unit = 1;

        public void reset() {
            max = -Double.MAX_VALUE;
            min = Double.MAX_VALUE;
            unit = 1;
        }

        // picks the unit that keeps the shown values under a million and divides the range by it
        public void div() {
            if (isEmpty()) return;
            while (Math.max(Math.abs(max), Math.abs(min)) / unit >= 1000000 && unit < 1000000000) unit *= 1000;
            max /= unit;
            min /= unit;
        }

        public void apply(double value) {
            if (Double.isNaN(value) || Double.isInfinite(value)) return;
            if (value > max) max = value;
            if (value < min) min = value;
        }

        public void apply(ValueInfo info) {
            apply(info.high);
            apply(info.low);
        }

        public void apply(MaxMin other) {
            if (other.isEmpty()) return;
            apply(other.max);
            apply(other.min);
        }

        boolean isEmpty() {
            return max < min;
        }
    }

    // the host screen hears of the action buttons and the crosshair box through this
    public interface ChartActionListener {
        void toolButtonClicked(ChartView chartView, ChartCommon.ButtonTag buttonTag, int mode, String settingKey, String title);

        void crosshairBoxStateChanged(ChartView chartView, ChartCustomActionLayout.BoxState boxState);
    }

    // currentMode: a drawing tool is selected (MODE_TOOL) or not
    public static final int MODE_NORMAL = 0;
    public static final int MODE_TOOL = 1;

    static final int DEFAULT_CANDLE_COUNT = 60;
    static final int MIN_CANDLE_COUNT = 10;
    static final int MAX_CANDLE_COUNT = 300;
    private static final float DEFAULT_MAIN_CHART_HEIGHT_RATE = 0.6f;

    public final ChartLayoutSetting layoutSetting = new ChartLayoutSetting();
    public final ArrayList<String> defaultChartList = new ArrayList<>();
    public int bundleFlag;
    public SubChart focusedChart;
    public final RectF dateLayout = new RectF();
    // the values under the crosshair changed: the crosshair box takes them at the next draw
    public boolean needUpdateActionLayout;
    public ChartActionListener chartActionListener;
    int currentMode = MODE_NORMAL;

    // the drawing tools the toolbox added, drawn over the charts; the selected one follows the touches
    final ArrayList<AbsChartTool> toolList = new ArrayList<>();
    AbsChartTool selectedTool;

    private final ChartTheme chartTheme = new ChartTheme();
    private final ChartCandleDataManager dataManager = new ChartCandleDataManager();
    private ChartSettingDelegate chartSettingDelegate;

    // the candles the sub-charts see (the primary chart may turn the raw candles into others)
    private final ArrayList<ValueInfo> valueInfoList = new ArrayList<>();

    private PrimaryChart primaryChart;
    private final ArrayList<OverlayChart> overlayCharts = new ArrayList<>();
    private final ArrayList<AdditionalChart> additionalCharts = new ArrayList<>();

    private int chartType = 1;
    private int chartInterval = 0;

    private int candleCount = DEFAULT_CANDLE_COUNT;
    // index of the leftmost visible candle, with a fraction while scrolling
    private float startPosition;
    // the part of a scroll by candle not shown yet, and the part of a zoom not applied to the count yet
    private float scrollRemainder;
    private float zoomRemainder;
    private float mainChartHeightRate = DEFAULT_MAIN_CHART_HEIGHT_RATE;

    private final RectF entireChartRect = new RectF();
    private final RectF mainChartRect = new RectF();
    private final RectF valueAreaRect = new RectF();
    private final MaxMin mainMaxMin = new MaxMin();

    private boolean crosshairVisible;
    private float crosshairX;
    private float crosshairY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    private final ChartCustomActionLayout actionLayout;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        defaultChartList.add(CandleChart.SETTING_KEY);
        defaultChartList.add(MovingAverageLine.SETTING_KEY);
        defaultChartList.add(VolumeChart.SETTING_KEY);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (crosshairVisible) {
                    moveCrosshair(e2.getX(), e2.getY());
                } else if (selectedTool == null) {
                    scrollByPixels(distanceX);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                crosshairVisible = true;
                moveCrosshair(e.getX(), e.getY());
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (crosshairVisible) {
                    hideCrosshair();
                    return true;
                }
                return onToolTap(e.getX(), e.getY()) || onSubChartTap(e.getX(), e.getY());
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor());
                return true;
            }
        });
        createDefaultCharts();
        actionLayout = new ChartCustomActionLayout(context, this);
        actionLayout.actionDelegate = new ChartActionDelegate(this);
        addView(actionLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
    }

    /* ------------------------------------------------------------------ set-up */

    public void setDelegate(ChartCandleDataManager.DataDelegate delegate) {
        dataManager.delegate = delegate;
    }

    public void setChartSettingDelegate(ChartSettingDelegate delegate) {
        this.chartSettingDelegate = delegate;
        chartType = delegate.loadChartType();
        chartInterval = delegate.loadChartInterval();
        ChartSettingData data = delegate.loadSetting();
        if (data != null) {
            applySettingData(data);
        } else {
            saveChart(); // the setting dialog reads what is kept
        }
    }

    public ChartSettingDelegate getChartSettingDelegate() {
        return chartSettingDelegate;
    }

    public ChartTheme getChartTheme() {
        return chartTheme;
    }

    public int getChartType() {
        return chartType;
    }

    public int getChartInterval() {
        return chartInterval;
    }

    public boolean isPrimaryLineChart() {
        return primaryChart instanceof LineChart;
    }

    private void createDefaultCharts() {
        // getOriginalSettingKey() of a non-transparent candle chart is the key named SETTING_KEY_TRANS
        primaryChart = withDefaults(CandleChart.getOriginalDefaultSettingInfo(false), CandleChart.SETTING_KEY_TRANS, view -> new CandleChart(view, false));
        overlayCharts.add(withDefaults(MovingAverageLine.getOriginalDefaultSettingInfo(), MovingAverageLine.SETTING_KEY, MovingAverageLine::new));
        additionalCharts.add(withDefaults(VolumeChart.getOriginalDefaultSettingInfo(), VolumeChart.SETTING_KEY, VolumeChart::new));
    }

    interface ChartMaker<T extends SubChart> {
        T make(ChartView view);
    }

    // the sub-chart reads its default settings by its key when it is made: they are put there first
    private <T extends SubChart> T withDefaults(List<SettingInfo> defaults, String key, ChartMaker<T> maker) {
        ChartGlobalSetting.INSTANCE.getDefaultSettings().put(key, defaults);
        T chart = maker.make(this);
        chart.setAdded(true);
        return chart;
    }

    private void applySettingData(ChartSettingData data) {
        if (data.candleCount > 0) candleCount = clampCount(data.candleCount);
        if (data.mainChartHeightRate > 0) mainChartHeightRate = data.mainChartHeightRate;
        applyVisibleCharts(data);
        if (data.currentSettings != null) {
            for (SubChart chart : allCharts()) {
                List<SettingInfo> settings = data.currentSettings.get(chart.getSettingKey());
                // a list of another length belongs to another chart (the blank setting keys collide)
                if (settings != null && settings.size() == chart.getCurrentSettingInfo().size()) chart.applySettingInfo(settings);
            }
        }
    }

    // the charts the setting shows, each made by its item of the bundle; keys the bundle doesn't know keep their chart
    private void applyVisibleCharts(ChartSettingData data) {
        SubChartBundle bundle = new SubChartBundle(bundleFlag, data);
        if (data.visiblePrimaryKey != null && !data.visiblePrimaryKey.equals(primaryChart.getSettingKey())) {
            SubChartBundle.ChartInfo info = bundle.findChartInfo(data.visiblePrimaryKey);
            if (info != null && bundle.primaryItems.contains(info)) primaryChart = (PrimaryChart) added(info.makeChart(this));
        }
        if (data.visibleOverlayKeyList != null) {
            ArrayList<OverlayChart> charts = new ArrayList<>();
            for (String key : data.visibleOverlayKeyList) {
                SubChartBundle.ChartInfo info = bundle.findChartInfo(key);
                SubChart chart = findChart(overlayCharts, key);
                if (chart == null && info != null && bundle.overlayItems.contains(info)) chart = added(info.makeChart(this));
                if (chart != null) charts.add((OverlayChart) chart);
            }
            overlayCharts.clear();
            overlayCharts.addAll(charts);
        }
        if (data.visibleAdditionalKeyList != null) {
            ArrayList<AdditionalChart> charts = new ArrayList<>();
            for (String key : data.visibleAdditionalKeyList) {
                SubChartBundle.ChartInfo info = bundle.findChartInfo(key);
                SubChart chart = findChart(additionalCharts, key);
                if (chart == null && info != null && !bundle.primaryItems.contains(info) && !bundle.overlayItems.contains(info)) chart = added(info.makeChart(this));
                if (chart != null) charts.add((AdditionalChart) chart);
            }
            additionalCharts.clear();
            additionalCharts.addAll(charts);
        }
        if (!valueInfoList.isEmpty()) {
            primaryChart.onProcessSnapshotRaw(valueInfoList, dataManager.valueInfoList);
            for (SubChart chart : allCharts()) {
                chart.onStartChart(valueInfoList);
                chart.onProcessSnapshotData();
            }
        }
        invalidate();
    }

    private static SubChart findChart(List<? extends SubChart> charts, String key) {
        for (SubChart chart : charts) {
            if (chart.getSettingKey().equals(key)) return chart;
        }
        return null;
    }

    private static SubChart added(SubChart chart) {
        chart.setAdded(true);
        return chart;
    }

    // reads the kept setting again (after the dialog changed it)
    public void refreshLayout(boolean reload) {
        if (reload && chartSettingDelegate != null) {
            ChartSettingData data = chartSettingDelegate.loadSetting();
            if (data != null) {
                mainChartHeightRate = data.mainChartHeightRate > 0 ? data.mainChartHeightRate : DEFAULT_MAIN_CHART_HEIGHT_RATE;
                applySettingData(data);
            }
        }
        requestLayout();
        invalidate();
    }

    // the state of the chart as the settings keep it
    ChartSettingData makeSettingData() {
        ChartSettingData data = new ChartSettingData();
        data.visiblePrimaryKey = primaryChart.getSettingKey();
        data.visibleOverlayKeyList = new ArrayList<>();
        for (OverlayChart chart : overlayCharts) data.visibleOverlayKeyList.add(chart.getSettingKey());
        data.visibleAdditionalKeyList = new ArrayList<>();
        for (AdditionalChart chart : additionalCharts) data.visibleAdditionalKeyList.add(chart.getSettingKey());
        data.currentSettings = new java.util.HashMap<>();
        for (SubChart chart : allCharts()) data.currentSettings.put(chart.getSettingKey(), chart.getCurrentSettingInfo());
        data.candleCount = candleCount;
        data.mainChartHeightRate = mainChartHeightRate;
        return data;
    }

    void saveChart() {
        if (chartSettingDelegate != null) chartSettingDelegate.saveSetting(makeSettingData());
    }

    private List<SubChart> allCharts() {
        ArrayList<SubChart> list = new ArrayList<>();
        list.add(primaryChart);
        list.addAll(overlayCharts);
        list.addAll(additionalCharts);
        return list;
    }

    /* ------------------------------------------------------------------ data */

    public void refreshChart(boolean clear) {
        refreshChart(chartType, chartInterval, clear);
    }

    public void refreshChart(int chartType, int chartInterval) {
        refreshChart(chartType, chartInterval, true);
    }

    public void refreshChart(int chartType, int chartInterval, boolean clear) {
        this.chartType = chartType;
        this.chartInterval = chartInterval;
        if (chartSettingDelegate != null) chartSettingDelegate.saveChartTypeAndInterval(chartType, chartInterval);
        if (clear) {
            clearCharts();
            loadTools();
        }
        dataManager.requestFirst(chartType, chartInterval);
        invalidate();
    }

    private void clearCharts() {
        valueInfoList.clear();
        for (SubChart chart : allCharts()) chart.onClearChart();
        startPosition = 0;
        crosshairVisible = false;
        needUpdateActionLayout = true;
        // the tools belong to what the chart showed: those of what it shows now come back (loadTools)
        toolList.clear();
        selectedTool = null;
        currentMode = MODE_NORMAL;
    }

    public void putDataList(List<ValueInfo> list, String nextKey) {
        int oldCount = valueInfoList.size();
        boolean first = dataManager.putDataList(list, nextKey, chartType, chartInterval);
        primaryChart.onProcessSnapshotRaw(valueInfoList, dataManager.valueInfoList);
        for (SubChart chart : allCharts()) {
            chart.onStartChart(valueInfoList);
            chart.onProcessSnapshotData();
        }
        if (first) {
            startPosition = Math.max(0, valueInfoList.size() - candleCount);
        } else {
            // keep the candles in view where they were
            startPosition += valueInfoList.size() - oldCount;
        }
        clampPosition();
        invalidate();
    }

    public void notifyDataEnded() {
        dataManager.notifyDataEnded();
    }

    // the request failed or had nothing to ask: the candles held are redrawn as they are
    public void notifyDataEnded(boolean redraw) {
        notifyDataEnded();
        if (redraw) invalidate();
    }

    public void setRealtimeValue(double close, int count, String weekPrintTime, String dayPrintTime, String minutePrintTime, long timeMs) {
        if (dataManager.valueInfoList.isEmpty()) return;
        String printTime = chartType == 2 ? weekPrintTime : chartType == 1 ? dayPrintTime : minutePrintTime;
        ValueInfo last = dataManager.valueInfoList.get(dataManager.valueInfoList.size() - 1);
        boolean append = printTime != null && !printTime.equals(last.printTime)
                && (chartType == 0 || chartType == 4 || chartType == 1 || chartType == 2);
        if (append) {
            ValueInfo info = new ValueInfo();
            info.open = info.high = info.low = info.close = close;
            info.trans = count;
            info.printTime = printTime;
            info.timeMs = timeMs;
            dataManager.valueInfoList.add(info);
            if (dataManager.delegate != null) dataManager.delegate.valueInfoAddedByRealtime(chartType, chartInterval, info, last);
        } else {
            last.close = close;
            last.high = Math.max(last.high, close);
            last.low = Math.min(last.low, close);
            last.trans += count;
        }
        primaryChart.onProcessRealtimeRaw(valueInfoList, dataManager.valueInfoList, append, false);
        boolean atEnd = startPosition + candleCount >= valueInfoList.size() - 1;
        for (SubChart chart : allCharts()) chart.onProcessRealtimeData(append, false);
        if (append && atEnd) startPosition += 1;
        clampPosition();
        invalidate();
    }

    public ValueInfo getLastInfo() {
        return valueInfoList.isEmpty() ? null : valueInfoList.get(valueInfoList.size() - 1);
    }

    public int getIndexOfValueInfo(ValueInfo info) {
        return valueInfoList.indexOf(info);
    }

    public int getValueInfoIndexByTime(String printTime, String baseTime, long timeMs) {
        for (int i = 0; i < valueInfoList.size(); i++) {
            ValueInfo info = valueInfoList.get(i);
            if (printTime != null) {
                if (printTime.equals(info.printTime) && (baseTime == null || baseTime.equals(info.baseTime))) return i;
            } else if (info.timeMs == timeMs) {
                return i;
            }
        }
        return -1;
    }

    /* ------------------------------------------------------------------ range: scroll and zoom */

    public float getCurrentStartIndex() {
        return startPosition;
    }

    int getVisibleCandleCount() {
        return candleCount;
    }

    // the leftmost and rightmost candle in view
    int getVisibleStartIndex() {
        return (int) Math.floor(startPosition);
    }

    int getVisibleEndIndex() {
        return Math.min(getVisibleStartIndex() + candleCount - 1, valueInfoList.size() - 1);
    }

    void scrollByPixels(float distanceX) {
        float width = mainChartRect.width() > 0 ? mainChartRect.width() : getWidth();
        if (width <= 0) return;
        scrollByCandles(distanceX / (width / candleCount));
    }

    void scrollByCandles(float candles) {
        startPosition += candles + scrollRemainder;
        scrollRemainder = 0;
        if (layoutSetting.scrollByCandle) {
            float rounded = Math.round(startPosition);
            scrollRemainder = startPosition - rounded;
            startPosition = rounded;
        }
        if (startPosition < 0 && dataManager.requestMore(chartType, chartInterval)) {
            startPosition = 0;
        }
        clampPosition();
        invalidate();
    }

    // scale > 1 zooms in (fewer candles), keeping the right end in place
    void zoom(float scale) {
        if (scale <= 0) return;
        int end = getVisibleEndIndex();
        float target = candleCount / scale + zoomRemainder;
        int rounded = Math.round(target);
        candleCount = clampCount(rounded);
        zoomRemainder = rounded == candleCount ? target - rounded : 0;
        startPosition = end - candleCount + 1;
        clampPosition();
        invalidate();
    }

    public void setChartIndexSafely(int startIndex, int endIndex) {
        candleCount = clampCount(endIndex - startIndex + 1);
        startPosition = startIndex;
        clampPosition();
        invalidate();
    }

    private int clampCount(int count) {
        return Math.max(MIN_CANDLE_COUNT, Math.min(MAX_CANDLE_COUNT, count));
    }

    private void clampPosition() {
        float max = Math.max(0, valueInfoList.size() - candleCount);
        if (startPosition > max) startPosition = max;
        if (startPosition < 0) startPosition = 0;
    }

    /* ------------------------------------------------------------------ positions */

    public RectF getEntireChartRect() {
        return entireChartRect;
    }

    public RectF getDateLayout() {
        return dateLayout;
    }

    private float candleWidth() {
        return mainChartRect.width() / candleCount;
    }

    // x of the centre of the candle at the given offset from the leftmost candle in view
    public float getCandleXPositionByIndex(float offset) {
        float fraction = startPosition - getVisibleStartIndex();
        return mainChartRect.left + (offset + 0.5f - fraction) * candleWidth();
    }

    public int getCandleIndexByX(float x) {
        float fraction = startPosition - getVisibleStartIndex();
        return getVisibleStartIndex() + (int) Math.floor((x - mainChartRect.left) / candleWidth() + fraction);
    }

    public float getCandleXPositionByTouchX(float x) {
        return getCandleXPositionByIndex(getCandleIndexByX(x) - getVisibleStartIndex());
    }

    public ValueInfo getValueInfoByXPosition(float x) {
        if (valueInfoList.isEmpty()) return null;
        int index = Math.max(0, Math.min(valueInfoList.size() - 1, getCandleIndexByX(x)));
        return valueInfoList.get(index);
    }

    // how many candles past the last one x lies (0 when on a candle)
    public int getLeadingIndicatorIndexByX(float x) {
        return Math.max(0, getCandleIndexByX(x) - (valueInfoList.size() - 1));
    }

    // a touch as the tools use it: x on the centre of its candle, y inside the charts
    public float getProcessedTouchX(float x) {
        return getCandleXPositionByTouchX(x);
    }

    public float getProcessedTouchY(float y) {
        return Math.min(Math.max(y, entireChartRect.top), entireChartRect.bottom);
    }

    public SubChart getSubChartByYPosition(float y) {
        if (y >= mainChartRect.top && y <= mainChartRect.bottom) return primaryChart;
        for (AdditionalChart chart : additionalCharts) {
            RectF rect = chart.getChartRect();
            if (y >= rect.top && y <= rect.bottom) return chart;
        }
        return null;
    }

    public float getOverlayYPositionByValue(double value) {
        return primaryChart.getYPositionByValue(value);
    }

    public double getValueByYPosition(float y) {
        SubChart chart = getSubChartByYPosition(y);
        return chart == null ? primaryChart.getValueByYPosition(y) : chart.getValueByYPosition(y);
    }

    public String getOverlayFormattedNumber(double value) {
        return getOverlayFormattedNumber(value, false);
    }

    // withSuffix: the crosshair and labels add the value suffix of the layout setting
    public String getOverlayFormattedNumber(double value, boolean withSuffix) {
        int digit = layoutSetting.overlayNumberFractionDigit;
        if (layoutSetting.variableOverlayNumberFractionListener != null) {
            digit = layoutSetting.variableOverlayNumberFractionListener.getNumberFractionDigit(digit, value);
        }
        String text = ChartCommon.getFormattedNumber(value, digit);
        if (withSuffix && layoutSetting.overlayValueSuffix != null) text += layoutSetting.overlayValueSuffix;
        return text;
    }

    /* ------------------------------------------------------------------ modes */

    public void requestChartMode(int mode, boolean visible) {
        for (SubChart chart : allCharts()) chart.onChartModeChanged(mode, visible);
        invalidate();
    }

    public void toggleFocusedChart(SubChart chart) {
        focusedChart = focusedChart == chart ? null : chart;
        needUpdateActionLayout = true;
        invalidate();
    }

    public void changeCrosshairBoxState(ChartCustomActionLayout.BoxState state) {
        actionLayout.setBoxState(state);
    }

    void hideCrosshair() {
        crosshairVisible = false;
        needUpdateActionLayout = true;
        invalidate();
    }

    /* ------------------------------------------------------------------ drawing tools */

    // the toolbox (customTools null: all the tools) at the anchor; what it picks is added
    void showSettingPopup(List<AbsChartTool> customTools, View anchor, int x, int y) {
        new ToolBoxPopup(getContext(), customTools, toolSelectListener).showAt(anchor, x, y);
    }

    final ToolSelectListener toolSelectListener = new ToolSelectListener() {
        @Override
        public void onButtonTagSelected(ChartCommon.ButtonTag buttonTag) {
            switch (buttonTag) {
                case HORIZONTAL_LINE:
                    addTool(new HLineTool(ChartView.this));
                    break;
                case RATE:
                    addTool(new RateTool(ChartView.this));
                    break;
                case UNDO_ONE:
                    if (!toolList.isEmpty()) toolList.remove(toolList.size() - 1);
                    selectTool(null);
                    break;
                case UNDO_ALL:
                    toolList.clear();
                    selectTool(null);
                    break;
            }
        }

        @Override
        public void onToolSelected(AbsChartTool tool) {
            addTool(tool);
        }
    };

    // a new tool starts in the middle of the main chart, selected
    private void addTool(AbsChartTool tool) {
        completeSelectedTool();
        tool.start(new PointF(mainChartRect.centerX(), mainChartRect.centerY()));
        toolList.add(tool);
        selectTool(tool);
    }

    private void selectTool(AbsChartTool tool) {
        selectedTool = tool;
        currentMode = tool == null ? MODE_NORMAL : MODE_TOOL;
        saveTools();
        invalidate();
    }

    // the tools are kept (the setting delegate's tool key names what the chart shows) whenever they change
    private void saveTools() {
        if (chartSettingDelegate == null) return;
        ArrayList<ToolDrawInfo> infos = new ArrayList<>();
        for (AbsChartTool tool : toolList) infos.add(tool.getDrawInfo());
        chartSettingDelegate.saveTool(infos);
    }

    // the kept tools come back, each on the chart it was drawn on (the main chart when that is not shown)
    private void loadTools() {
        if (chartSettingDelegate == null) return;
        for (ToolDrawInfo info : chartSettingDelegate.loadTool()) {
            AbsChartTool tool = RateTool.SETTING_KEY.equals(info.toolKey) ? new RateTool(this) : new HLineTool(this);
            SubChart chart = findChart(allCharts(), info.parentKey);
            tool.applyDrawInfo(chart != null ? chart : primaryChart, info);
            toolList.add(tool);
        }
    }

    // an instant tool keeps no draw info: it goes when done
    private void completeSelectedTool() {
        if (selectedTool != null && selectedTool.complete() && selectedTool.isInstantTool()) toolList.remove(selectedTool);
    }

    // a tap on a tool selects it; a tap elsewhere ends the selected one
    private boolean onToolTap(float x, float y) {
        for (int i = toolList.size() - 1; i >= 0; i--) {
            AbsChartTool tool = toolList.get(i);
            if (tool != selectedTool && tool.checkContainsPoint(x, y)) {
                completeSelectedTool();
                tool.restart();
                selectTool(tool);
                return true;
            }
        }
        if (selectedTool == null) return false;
        completeSelectedTool();
        selectTool(null);
        return true;
    }

    void deleteSelectedTool() {
        if (selectedTool == null) return;
        toolList.remove(selectedTool);
        selectTool(null);
    }

    // the copy button copies the selected tool, set off from it
    void copyChart() {
        if (selectedTool == null) return;
        completeSelectedTool();
        AbsChartTool copy = selectedTool.copiedTool();
        if (copy == null) return;
        copy.restart();
        copy.oscillate();
        toolList.add(copy);
        selectTool(copy);
    }

    void showToolSetting() {
        final AbsChartTool tool = selectedTool;
        if (tool == null) return;
        new ToolSettingDialog(getContext(), tool.getTitle(), tool.getDrawInfo(), layoutSetting.overlayNumberFractionDigit,
                layoutSetting.variableOverlayNumberFractionListener, info -> {
                    tool.applyDrawInfo(null, info);
                    invalidate();
                }).show();
    }

    /* ------------------------------------------------------------------ touch */

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (selectedTool != null) selectedTool.onTouchEvent(event);
        for (SubChart chart : allCharts()) {
            if (chart.onTouchEvent(event)) {
                invalidate();
                return true;
            }
        }
        scaleGestureDetector.onTouchEvent(event);
        if (!scaleGestureDetector.isInProgress()) gestureDetector.onTouchEvent(event);
        return true;
    }

    private boolean onSubChartTap(float x, float y) {
        for (SubChart chart : allCharts()) {
            if (chart.onSingleTap(x, y)) {
                invalidate();
                return true;
            }
        }
        return false;
    }

    private void moveCrosshair(float x, float y) {
        crosshairX = getCandleXPositionByTouchX(x);
        crosshairY = y;
        for (SubChart chart : allCharts()) chart.onCrosshair(crosshairX, crosshairY);
        needUpdateActionLayout = true;
        invalidate();
    }

    /* ------------------------------------------------------------------ drawing */

    private void layoutRects() {
        float density = getResources().getDisplayMetrics().density;
        float valueWidth = layoutSetting.hideValueLayout ? 0 : 56 * density;
        float dateHeight = layoutSetting.hideDateLayout ? 0 : 18 * density;
        entireChartRect.set(0, 0, getWidth() - valueWidth, getHeight() - dateHeight);
        valueAreaRect.set(entireChartRect.right, 0, getWidth(), entireChartRect.bottom);
        dateLayout.set(0, entireChartRect.bottom, entireChartRect.right, getHeight());
        float rate = additionalCharts.isEmpty() ? 1f : mainChartHeightRate;
        mainChartRect.set(entireChartRect.left, entireChartRect.top, entireChartRect.right,
                entireChartRect.top + entireChartRect.height() * rate);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(chartTheme.backgroundColor);
        layoutRects();
        if (needUpdateActionLayout) {
            needUpdateActionLayout = false;
            actionLayout.showCrosshairInfo(crosshairVisible ? crosshairInfoList() : null, crosshairX >= entireChartRect.centerX());
        }
        if (valueInfoList.isEmpty() || mainChartRect.width() <= 0) return;

        int start = getVisibleStartIndex();
        int end = start + candleCount - 1;
        float fraction = startPosition - start;

        // main area: the primary chart and its overlays share one value range
        primaryChart.updateMaxMinValue(start, end, fraction);
        mainMaxMin.reset();
        mainMaxMin.apply(primaryChart.maxMin);
        for (OverlayChart chart : overlayCharts) {
            chart.updateMaxMinValue(start, end, fraction);
            mainMaxMin.apply(chart.maxMin);
        }
        if (mainMaxMin.isEmpty()) {
            mainMaxMin.max = 1;
            mainMaxMin.min = 0;
        }
        copyRange(primaryChart);
        primaryChart.onCalcXY(mainChartRect);
        for (OverlayChart chart : overlayCharts) {
            copyRange(chart);
            chart.onCalcXY(mainChartRect);
        }

        // additional charts split the rest
        float top = mainChartRect.bottom;
        float each = additionalCharts.isEmpty() ? 0 : (entireChartRect.bottom - top) / additionalCharts.size();
        for (AdditionalChart chart : additionalCharts) {
            chart.updateMaxMinValue(start, end, fraction);
            if (chart.maxMin.isEmpty()) {
                chart.maxMin.max = 1;
                chart.maxMin.min = 0;
            }
            chart.onCalcXY(new RectF(entireChartRect.left, top, entireChartRect.right, top + each));
            top += each;
        }

        drawFrame(canvas);
        canvas.save();
        canvas.clipRect(entireChartRect);
        // the charts' background passes 0 to 3 (each chart draws in its own), then the charts
        for (int pass = 0; pass < 4; pass++) {
            for (SubChart chart : allCharts()) chart.onDrawBackground(canvas, chart.getChartRect(), pass);
        }
        for (SubChart chart : allCharts()) chart.onDraw(canvas);
        canvas.restore();
        for (SubChart chart : allCharts()) {
            chart.onDrawValueText(canvas);
            if (!layoutSetting.hideSubChartLabel) {
                chart.onDrawSettingBox(canvas, chart.getChartRect().left + 4, chart.getChartRect().top + 4);
            }
        }
        drawDates(canvas, start, Math.min(end, valueInfoList.size() - 1));
        for (AbsChartTool tool : toolList) tool.onDraw(canvas);
        if (crosshairVisible) drawCrosshair(canvas);
    }

    private void copyRange(SubChart chart) {
        chart.maxMin.max = mainMaxMin.max;
        chart.maxMin.min = mainMaxMin.min;
    }

    private void drawFrame(Canvas canvas) {
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(chartTheme.chartRectLineColor);
        if (chartTheme.drawChartRectOutline) canvas.drawRect(entireChartRect, paint);
        for (AdditionalChart chart : additionalCharts) {
            canvas.drawLine(entireChartRect.left, chart.getChartRect().top, entireChartRect.right, chart.getChartRect().top, paint);
        }
        paint.setColor(chartTheme.priceAreaDivideLineColor);
        canvas.drawLine(valueAreaRect.left, valueAreaRect.top, valueAreaRect.left, valueAreaRect.bottom, paint);
    }

    private void drawDates(Canvas canvas, int start, int end) {
        if (layoutSetting.hideDateLayout) return;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(chartTheme.dateAreaBackgroundColor);
        canvas.drawRect(dateLayout, paint);
        paint.setColor(chartTheme.dateAreaTextColor);
        paint.setTextSize(ChartCommon.dipToPixels(getContext(), 10));
        int step = Math.max(1, candleCount / 4);
        for (int i = start; i <= end; i += step) {
            String text = valueInfoList.get(i).printTime;
            if (text == null) continue;
            canvas.drawText(text, getCandleXPositionByIndex(i - start), dateLayout.bottom - paint.descent(), paint);
        }
    }

    private void drawCrosshair(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(chartTheme.crosshairLineColor);
        paint.setStrokeWidth(chartTheme.crosshairLineWidthDp * density);
        canvas.drawLine(crosshairX, entireChartRect.top, crosshairX, entireChartRect.bottom, paint);
        canvas.drawLine(entireChartRect.left, crosshairY, entireChartRect.right, crosshairY, paint);
    }

    private List<CrosshairInfo> crosshairInfoList() {
        int index = getCandleIndexByX(crosshairX);
        ArrayList<CrosshairInfo> infos = new ArrayList<>();
        for (SubChart chart : allCharts()) infos.addAll(chart.getCrosshairInfo(index));
        return infos;
    }
}
