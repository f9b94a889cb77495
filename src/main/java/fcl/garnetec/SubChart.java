/*
 * Base class for one chart panel inside a ChartView. Subclasses supply the setting key, the title
 * and the snapshot/realtime processing, while this class keeps the visible index range, panel
 * rectangle, value bounds, settings and paints. onCalcXY derives candleWidth from the range last
 * stored by updateMaxMinValue, so a fresh width needs that call first. getYPositionByValue and
 * getValueByYPosition convert between values and pixels using maxMin and chartRect.
 */
package fcl.garnetec;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import fcl.garnetec.library.SubChartLabelDrawer;
import fcl.garnetec.library.ValueTextDrawer;
import garnetec.setting.ChartGlobalSetting;
import garnetec.setting.SettingInfo;
import garnetec.setting.SubChartPaint;
import fcl.garnetec.setting.view.ToolBoxPopup;

import java.util.ArrayList;
import java.util.List;

public abstract class SubChart {
    public static final int CHART_MODE_TRANSPARENT_CANDLE = 1;
    public static final int CHART_MODE_OVERLAY_LOG = 2;
    public static final int CHART_MODE_OVERLAY_COMPARISON = 3;

    /**
     * Shared empty list that valueInfoList points to before onStartChart and after onClearChart,
     * so size() reads work when no data has been started.
     */
    private List<ValueInfo> emptyValueInfoList = new ArrayList<>();
    protected List<ValueInfo> valueInfoList = emptyValueInfoList;
    protected ChartView parent;

    /**
     * Last visible range from updateMaxMinValue; onCalcXY splits the panel width by its length.
     */
    private int rangeStart;
    private int rangeEnd;
    protected int startIndex;
    /**
     * Can reach one past rangeEnd when the view is scrolled by a fraction, and is capped by the
     * data size plus the leading indicator count.
     */
    protected int endIndex;
    protected float indexFraction;
    protected float candleWidth;

    protected RectF chartRect = new RectF();
    public final ChartView.MaxMin maxMin = new ChartView.MaxMin();

    private boolean added = false;
    protected boolean majorChart = false;
    protected boolean minorChart = false;
    protected String multipleChartId = null;

    protected List<SettingInfo> settings;

    // in pixels
    protected float chartTextSize;
    protected SubChartPaint chartCommonPaint;
    protected SubChartPaint chartTextPaint;

    protected ValueTextDrawer valueTextDrawer;
    protected SubChartLabelDrawer labelDrawer;

    public SubChart(ChartView parent) {
        // getOriginalSettingKey is called from this constructor, so a subclass override runs
        // before that subclass's own fields are initialised.
        settings = ChartGlobalSetting.INSTANCE.getDefaultSettings().get(getOriginalSettingKey());
        this.parent = parent;
        // Label text size is 10dp, converted to pixels for the parent's display.
        chartTextSize = ChartCommon.dipToPixels(parent.getContext(), 10);
        chartCommonPaint = new SubChartPaint(this, null, parent);
        chartTextPaint = new SubChartPaint(this, null, parent);
        chartTextPaint.setTextSize(chartTextSize);

        valueTextDrawer = new ValueTextDrawer(parent.getContext());
        labelDrawer = new SubChartLabelDrawer(parent.getContext(), chartTextPaint, chartCommonPaint);
    }

    protected abstract String getOriginalSettingKey();

    protected abstract String getOriginalTitle();

    public static List<SettingInfo> getOriginalDefaultSettingInfo() {
        List<SettingInfo> settings = new ArrayList<>();
        return settings;
    }

    public void regulateSettingInfo(List<SettingInfo> settings) {
    }

    public final void applySettingInfo(List<SettingInfo> settings) {
        // A null list, or one whose length differs from the current one, is replaced by the global
        // defaults, which keeps settings indices valid for getProperColor.
        if (settings == null || settings.size() != this.settings.size()) {
            settings = ChartGlobalSetting.INSTANCE.getDefaultSettings().get(getOriginalSettingKey());
        }

        // Subclasses can adjust the list here before it becomes the current settings.
        regulateSettingInfo(settings);

        this.settings = settings;
    }

    /**
     * Picks the dark or light color of the setting at index, based on the global dark mode flag;
     * index must be within settings.
     */
    public final int getProperColor(int index) {
        if (ChartGlobalSetting.INSTANCE.getDarkMode()) {
            return settings.get(index).colorDark;
        } else {
            return settings.get(index).color;
        }
    }

    public final RectF getChartRect() {
        return chartRect;
    }

    public boolean isAvailable() {
        return true;
    }

    public int getUnavailableStartIndex() {
        return 0;
    }

    public int getMaxLeadingIndicatorCount() {
        return 0;
    }

    /**
     * Widens maxMin so that the original range fills the height minus the insets. Example: height
     * 100, insets 10 and 10, max 100 and min 20 give an added value of (100/80)*80-80 = 20, split
     * evenly, so max becomes 110 and min becomes 10.
     */
    protected void applyMaxMinValueInset(float innerTopInset, float innerBottomInset) {
        final float height = chartRect.height();
        final float totalInset = innerTopInset + innerBottomInset;
        // A zero total inset leaves the bounds unchanged and avoids a zero divisor in the two
        // ratios below.
        if (totalInset == 0) return;

        float heightMinusTotalInset = height - totalInset;
        // Clamped to one pixel so that a panel shorter than its insets still divides by a positive
        // height.
        if (heightMinusTotalInset < 1) heightMinusTotalInset = 1;

        final double valueMinMaxDiff = maxMin.max - maxMin.min;
        final double additionalValue = ((height / heightMinusTotalInset) * valueMinMaxDiff) - valueMinMaxDiff;
        final float topRatio = innerTopInset / totalInset;
        final float bottomRatio = innerBottomInset / totalInset;

        maxMin.max += additionalValue * topRatio;
        maxMin.min -= additionalValue * bottomRatio;
    }

    public void onCalcXY(RectF chartRect) {
        this.chartRect.set(chartRect);
        // Example: a 300px wide panel with range 0..29 gives 30 candles of 10px each.
        candleWidth = (this.chartRect.right - this.chartRect.left) / (float) (rangeEnd - rangeStart + 1);
    }

    public abstract void onProcessSnapshotData();

    public abstract void onProcessRealtimeData(boolean needToCalcXY, boolean isScrolling);

    public void onStartChart(List<ValueInfo> vil) {
        this.valueInfoList = vil;
    }

    public void onClearChart() {
        // Only the data, visible indexes and bounds are reset; rangeStart, rangeEnd, chartRect and
        // settings keep their values.
        valueInfoList = emptyValueInfoList;

        startIndex = 0;
        endIndex = 0;

        maxMin.reset();
    }

    public final String getTitle() {
        if (multipleChartId == null) {
            return getOriginalTitle();
        } else {
            // With a multiple-chart id, the id is appended between two helper strings; without
            // one, the plain title is returned.
            return getOriginalTitle() + unmask("") + multipleChartId + ToolBoxPopup.decryptString("");
        }
    }

    public void onDrawBackground(Canvas canvas, RectF chartRect, int alpha) {
        // Both paints are reset on every pass so state left by earlier drawing is cleared; a
        // subclass override that calls super starts with fresh anti-aliased paints.
        chartCommonPaint.reset();
        chartTextPaint.reset();

        chartCommonPaint.setAntiAlias(true);
        chartTextPaint.setAntiAlias(true);
    }

    public void onDraw(Canvas canvas) {
        chartCommonPaint.reset();
        chartTextPaint.reset();

        chartCommonPaint.setAntiAlias(true);
        chartTextPaint.setAntiAlias(true);

        // The text color is read from the parent's current theme on each draw, so a theme change
        // shows on the next pass.
        chartTextPaint.setSubChartColor(parent.getChartTheme().subChartLabelTextColor);
        chartTextPaint.setTextSize(chartTextSize);
    }

    public void onDrawValueText(Canvas canvas) {
    }

    public final boolean isMajorChart() {
        return majorChart;
    }

    public final boolean isMinorChart() {
        return minorChart;
    }

    public final List<SettingInfo> getCurrentSettingInfo() {
        return settings;
    }

    public final void setAdded(boolean added) {
        this.added = added;
    }

    public final void setMultipleChartId(String multipleChartId) {
        this.multipleChartId = multipleChartId;
    }

    public void onDrawSettingBox(Canvas canvas, float startX, float endX) {

    }

    public float getYPositionByValue(double value) {
        // Linear map that puts max at chartRect.top and min at chartRect.bottom. Example: max 110,
        // min 10, top 0 and bottom 100 put the value 60 at y 50.
        return (float) ((maxMin.max - value) / (maxMin.max - maxMin.min)) * (chartRect.bottom - chartRect.top) + chartRect.top;
    }

    public double getValueByYPosition(float y) {
        // Inverse of getYPositionByValue: y at chartRect.top gives max, and y at chartRect.bottom
        // gives min.
        return maxMin.max - ((maxMin.max - maxMin.min) * ((y - chartRect.top) / (chartRect.bottom - chartRect.top)));
    }

    public String getValueStringWithValue(double yValue) {
        return "";
    }

    public List<CrosshairInfo> getCrosshairInfo(int index) {
        return new ArrayList<>();
    }

    public void onCrosshair(float posX, float posY) {
        // override this
    }

    public final boolean isAdded() {
        return added;
    }

    public final String getSettingKey() {
        if (multipleChartId == null) {
            return getOriginalSettingKey();
        } else {
            // Appending the multiple-chart id gives each instance of the same chart type its own
            // key.
            return getOriginalSettingKey() + ToolBoxPopup.decryptString("") + multipleChartId;
        }
    }

    public void onChartModeChanged(int mode, boolean isVisible) {

    }

    public boolean onSingleTap(float x, float y) {
        return false;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    public final RectF getSubChartLabelTouchRect() {
        return labelDrawer.getTouchRect();
    }

    // Reverses the alternating XOR mask applied to the given string, starting from its end
    public static String unmask(Object obj) {
        char[] chars = ((String) obj).toCharArray();
        // The decrement inside the loop, together with the loop's own step, moves two characters
        // per pass, so for odd lengths the first character takes the 0x25 step.
        for (int i = chars.length - 1; i >= 0; i--) {
            chars[i] ^= 0x25;
            if (--i < 0) {
                break;
            }
            chars[i] ^= 0x72;
        }
        return new String(chars);
    }

    /**
     * Example: range 10..29 with fraction 0.3 over 25 values and no leading count gives endIndex
     * min(30, 24) = 24. maxMin is reset at the end, so the bounds must be rebuilt after this call.
     */
    public void updateMaxMinValue(int rangeStart, int rangeEnd, float indexFraction) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.startIndex = rangeStart;
        this.endIndex = Math.min(rangeEnd + (indexFraction > 0.f ? 1 : 0), valueInfoList.size() - 1 + getMaxLeadingIndicatorCount());
        this.indexFraction = indexFraction;

        maxMin.reset();
    }

    /**
     * A call with a String argument binds to this overload rather than unmask(Object) and returns
     * the text unchanged; decode also returns its argument unchanged.
     */
    public static String unmask(String text) { return text; }
    public static String decode(String text) { return text; }
}
