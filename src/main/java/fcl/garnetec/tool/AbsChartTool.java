/*
 * Base class for interactive chart drawing tools. It keeps a start and an end point in view
 * pixels, moves them in response to touch events, and converts them to and from a ToolDrawInfo
 * record of values, candle times and leading offsets. The lifecycle runs as follows: start places
 * the points and activates the tool, onTouchEvent edits them while active, and complete writes
 * them into drawInfo and deactivates. Alternatively, cancel puts back the snapshot taken by
 * restart. applyDrawInfo and restart rebuild pixel points from a stored record through
 * restorePoints. Protected flags, set by subclass constructors, choose how touches map to points:
 * one or two points, horizontal-only distance, magnet snapping, whole-tool dragging, processed
 * touch and chart locking.
 */
package fcl.garnetec.tool;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import fcl.garnetec.ChartCommon;
import fcl.garnetec.ChartView;
import fcl.garnetec.SubChart;
import fcl.garnetec.ValueInfo;
import garnetec.setting.SubChartPaint;

/**
 * Draw Tool
 */
public abstract class AbsChartTool {

    /**
     * The dash phase advances once per this many milliseconds in getCurrentDashEffect, so a full
     * pass through the 20 effects lasts 200 ms.
     */
    private static final long DASH_PERIOD_MS = 10;
    /**
     * The dash pattern draws 12 units and skips 8, a period of 20 units that matches the 20
     * precomputed phases.
     */
    private static final float[] DASH_INTERVALS = new float[]{12, 8};
    /**
     * Effects with phases 0 to 19, one per unit of the dash period, are built once here. Stepping
     * through them moves the dashes along the line without creating a new effect on every draw.
     */
    private static final DashPathEffect[] DASH_EFFECTS = new DashPathEffect[20];

    static {
        for (int i = 0; i < DASH_EFFECTS.length; i++) {
            DASH_EFFECTS[i] = new DashPathEffect(DASH_INTERVALS, i);
        }
    }

    protected final PointF startPoint = new PointF();
    protected final PointF endPoint = new PointF();
    protected final SubChartPaint paint;
    /**
     * Exact values restored from drawInfo; NaN means the value is derived from the point's pixel
     * y. onTouchEvent resets each override to NaN as soon as its point's y changes, so a restored
     * value survives only until the user moves that point vertically.
     */
    protected double beginValueOverride = Double.NaN;
    protected double endValueOverride = Double.NaN;
    /**
     * Setting for measuring touch distance only on horizontal
     */
    protected boolean horizontalOnly;
    /**
     * Setting for two touch points allowed.
     */
    protected boolean dualPoint;
    /**
     * Setting for selectable, touching inside moves the whole tool
     */
    protected boolean selectable;
    /**
     * setting for instant tool, completed without saving draw info
     */
    protected boolean instant;
    /**
     * setting for larger initial size
     */
    protected boolean enlarged;
    /**
     * setting no magnetic, dragging moves the whole tool
     */
    protected boolean noMagnet;
    /**
     * setting draw tool setting popup
     */
    protected boolean showSettingPopup;
    /**
     * setting use processed touch position
     */
    protected boolean useProcessedTouch;
    /**
     * true for chart locked. touches stay in current chart.
     */
    protected boolean chartLocked;
    protected ChartView chartView;
    /**
     * The sub-chart the tool belongs to. onTouchEvent reassigns it from the end point's y unless
     * chartLocked is set. While it is null, magnet snapping is skipped, clamping uses the whole
     * chart and updateDrawInfo fails.
     */
    protected SubChart currentChart;
    protected boolean active;
    protected ToolDrawInfo drawInfo;

    /**
     * Snapshot taken by restart and assigned back by cancel, so an aborted edit leaves the earlier
     * record in drawInfo.
     */
    private ToolDrawInfo savedDrawInfo;
    private final float textSize;
    /**
     * Snap radius for magnetic mode: 10 dp in pixels, for example 30 px at a display density of 3.
     */
    private final float snapDistance;
    /**
     * True from ACTION_DOWN until a single-pointer ACTION_UP; events outside that span move
     * nothing.
     */
    private boolean touching;
    /**
     * Set when a selectable tool's gesture begins inside the selection rect, which turns that
     * gesture into a whole-tool drag.
     */
    private boolean touchInside;
    /**
     * Last touch position, used for dragging the whole tool
     */
    private final PointF lastTouch = new PointF();


    public AbsChartTool(ChartView view) {
        // Both records exist from construction, so getDrawInfo and cancel never see null, even
        // before start.
        drawInfo = new ToolDrawInfo();
        savedDrawInfo = new ToolDrawInfo();
        chartView = view;
        textSize = ChartCommon.dipToPixels(view.getContext(), 10);
        paint = new SubChartPaint(null, this, chartView);
        paint.setTextSize(textSize);
        snapDistance = chartView.getResources().getDisplayMetrics().density * 10;
    }

    /**
     * New coordinates start as copies of the current points, and each branch overwrites only what
     * it changes. Both points are written back together at the end, after the override checks have
     * compared the old y values.
     */
    public final void onTouchEvent(MotionEvent event) {
        if (!active) {
            return;
        }
        // The ACTION_UP itself clears touching and then returns below, so lifting the finger never
        // moves a point.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1) {
            touching = false;
            touchInside = false;
        }
        if (!touching) {
            return;
        }
        float newStartX = startPoint.x;
        float newStartY = startPoint.y;
        float newEndX = endPoint.x;
        float newEndY = endPoint.y;

        // With one finger on a two-point tool, the touch replaces whichever point is nearer to it:
        // the start moves when the touch is farther from the end than from the start. For example,
        // with horizontalOnly set, start x 100, end x 300 and a touch at 120 are 20 from the start
        // and 180 from the end, so the start moves to 120.
        if (dualPoint && event.getPointerCount() == 1) {
            float newStartPosX = clampX(event.getX(0));
            float newStartPosY = clampY(event.getY(0));
            double oldStartDistance, newStartDistance;
            if (horizontalOnly) {
                oldStartDistance = Math.abs(newStartPosX - newStartX);
                newStartDistance = Math.abs(newStartPosX - newEndX);
            } else {
                oldStartDistance = Math.sqrt(Math.pow(newStartPosX - newStartX, 2) + Math.pow(newStartPosY - newStartY, 2));
                newStartDistance = Math.sqrt(Math.pow(newStartPosX - newEndX, 2) + Math.pow(newStartPosY - newEndY, 2));
            }
            if (newStartDistance > oldStartDistance) {
                newStartX = newStartPosX;
                newStartY = newStartPosY;
            } else {
                newEndX = newStartPosX;
                newEndY = newStartPosY;
            }
        } else {
            // The first pointer's id picks the point: id 0 drives the end and id 1 drives the
            // start, and other ids change nothing. A single-point tool touched by its first finger
            // therefore moves its end.
            int touchIndex = event.getPointerId(0);
            if (touchIndex == 0) {
                newEndX = clampX(event.getX(0));
                newEndY = clampY(event.getY(0));
            } else if (touchIndex == 1) {
                newStartX = clampX(event.getX(0));
                newStartY = clampY(event.getY(0));
            }
        }
        // A second pointer on a two-point tool is mapped by its id in the same way, so two fingers
        // can set both points in one event.
        if (dualPoint && event.getPointerCount() >= 2) {
            int touchIndex = event.getPointerId(1);
            if (touchIndex == 0) {
                newEndX = clampX(event.getX(1));
                newEndY = clampY(event.getY(1));
            } else if (touchIndex == 1) {
                newStartX = clampX(event.getX(1));
                newStartY = clampY(event.getY(1));
            }
        }
        // Only a fresh single-finger down decides the drag mode for the gesture. A down inside the
        // inset selection rect sets touchInside, and a down anywhere else clears it.
        if (selectable && event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
            if (getSelectionRect().contains(event.getX(), event.getY())) {
                touchInside = true;
            } else {
                touchInside = false;
            }
        }
        // Whole-tool drag discards the per-pointer positions computed above. On down both points
        // stay put; on move both shift by the finger's delta since the previous event, keeping
        // their separation. For example, lastTouch (50,50) and a finger at (60,45) move both
        // points by (+10,-5).
        if (noMagnet || touchInside) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                newStartX = startPoint.x;
                newStartY = startPoint.y;
                newEndX = endPoint.x;
                newEndY = endPoint.y;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                newStartX = startPoint.x + event.getX() - lastTouch.x;
                newStartY = startPoint.y + event.getY() - lastTouch.y;
                newEndX = endPoint.x + event.getX() - lastTouch.x;
                newEndY = endPoint.y + event.getY() - lastTouch.y;
            }
        } else if (chartView.layoutSetting.magneticToolMode && currentChart != null) {
            // In magnetic mode, each point's y snaps to a nearby open, high, low or close of the
            // candle under that point's new x.
            newStartY = snapToNearestPrice(newStartX, newStartY);
            newEndY = snapToNearestPrice(newEndX, newEndY);
        }
        // Recorded after use, so the next move measures its delta from this event.
        lastTouch.x = event.getX();
        lastTouch.y = event.getY();
        if (!chartLocked) {
            // The sub-chart follows the end point's y, so dragging into another panel changes
            // which rect later clamping and saving use.
            currentChart = chartView.getSubChartByYPosition(newEndY);
        }
        beginValueOverride = startPoint.y == newStartY ? beginValueOverride : Double.NaN;
        endValueOverride = endPoint.y == newEndY ? endValueOverride : Double.NaN;
        startPoint.set(newStartX, newStartY);
        endPoint.set(newEndX, newEndY);
    }

    public abstract void onDraw(Canvas canvas);

    /**
     * Places a new tool at pos and activates it. The start x snaps to a candle column. A two-point
     * tool gets its end offset toward the sub-chart's center by 20% of the chart size on each
     * axis, or 50% when enlarged. For example, on a 1000x500 chart at the origin, a start at
     * (100,400) gives an end at (300,300).
     */
    public final void start(PointF pos) {
        startPoint.x = chartView.getCandleXPositionByTouchX(pos.x);
        startPoint.y = pos.y;
        currentChart = chartView.getSubChartByYPosition(pos.y);
        if (dualPoint && currentChart != null) {
            RectF rect = currentChart.getChartRect();
            if (startPoint.x < rect.centerX()) {
                endPoint.x = startPoint.x + rect.width() * 0.2f * (enlarged ? 2.5f : 1);
            } else {
                endPoint.x = startPoint.x - rect.width() * 0.2f * (enlarged ? 2.5f : 1);
            }
            if (startPoint.y < rect.centerY()) {
                endPoint.y = startPoint.y + rect.height() * 0.2f * (enlarged ? 2.5f : 1);
            } else {
                endPoint.y = startPoint.y - rect.height() * 0.2f * (enlarged ? 2.5f : 1);
            }
        } else {
            endPoint.x = startPoint.x;
            endPoint.y = startPoint.y;
        }
        // Tags the record with the tool key and the current chart type and interval. Drawing
        // checks chartType against the view, and restorePoints rescales leading offsets by the
        // interval.
        drawInfo.toolKey = getSettingKey();
        drawInfo.chartType = chartView.getChartType();
        drawInfo.chartInterval = chartView.getChartInterval();
        active = true;
    }

    /**
     * Adopts a stored record by reference; a null newChart keeps the current sub-chart. Pixel
     * points are rebuilt from the editing times only when the tool is already active.
     */
    public final void applyDrawInfo(SubChart newChart, ToolDrawInfo newInfo) {
        if (newChart != null) {
            currentChart = newChart;
        }
        drawInfo = newInfo;
        if (active) {
            restorePoints(true);
        }
    }

    /**
     * Nudges the tool toward the sub-chart's center by 10% of its size on each axis. A two-point
     * tool moves both points according to which side their midpoint lies on, and a single-point
     * tool moves only its end. For example, with width 1000 and midpoint x 700 against a center of
     * 500, both x values drop by 100.
     */
    public final void oscillate() {
        if (!active) {
            return;
        }
        if (currentChart == null) {
            return;
        }
        final RectF chartRect = currentChart.getChartRect();
        if (dualPoint) {
            if ((startPoint.x + endPoint.x) / 2 < chartRect.centerX()) {
                startPoint.x += 0.1f * chartRect.width();
                endPoint.x += 0.1f * chartRect.width();
            } else {
                startPoint.x -= 0.1f * chartRect.width();
                endPoint.x -= 0.1f * chartRect.width();
            }
            if ((startPoint.y + endPoint.y) / 2 < chartRect.centerY()) {
                startPoint.y += 0.1f * chartRect.height();
                endPoint.y += 0.1f * chartRect.height();
            } else {
                startPoint.y -= 0.1f * chartRect.height();
                endPoint.y -= 0.1f * chartRect.height();
            }
        } else {
            if (endPoint.x < chartRect.centerX()) {
                endPoint.x += 0.1f * chartRect.width();
            } else {
                endPoint.x -= 0.1f * chartRect.width();
            }
            if (endPoint.y < chartRect.centerY()) {
                endPoint.y += 0.1f * chartRect.height();
            } else {
                endPoint.y -= 0.1f * chartRect.height();
            }
        }
    }

    /**
     * Returns false and leaves the tool untouched when it is inactive, or when updateDrawInfo
     * rejects the points because there is no sub-chart or a two-point tool has coincident points.
     */
    public final boolean complete() {
        if (!active) {
            return false;
        }
        if (!updateDrawInfo()) {
            return false;
        }
        active = false;
        touching = false;
        return true;
    }

    /**
     * Reopens a finished tool for editing. Points are rebuilt from the stored times plus leading
     * offsets rather than the editing times. A copy of drawInfo is then kept so cancel can return
     * to it.
     */
    public final void restart() {
        restorePoints(false);
        active = true;
        touching = false;
        touchInside = false;
        savedDrawInfo = new ToolDrawInfo(drawInfo);
    }

    /**
     * Without an earlier restart, drawInfo becomes the empty record created in the constructor.
     */
    public final void cancel() {
        active = false;
        touching = false;
        drawInfo = savedDrawInfo;
    }

    /**
     * Returns the overlay y of the candle's open, high, low or close nearest to y when it lies
     * within snapDistance; otherwise returns y unchanged. Ties go to the first match in open,
     * high, low, close order. For example, with snapDistance 30, y 200, high at 190 and close at
     * 215, the minimum distance is 10, so 190 is returned.
     */
    private float snapToNearestPrice(float pos, float y) {
        ValueInfo info = chartView.getValueInfoByXPosition(pos);
        if (info == null) {
            return y; // No data, no snapping
        }

        float openY = chartView.getOverlayYPositionByValue(info.open);
        float highY = chartView.getOverlayYPositionByValue(info.high);
        float lowY = chartView.getOverlayYPositionByValue(info.low);
        float closeY = chartView.getOverlayYPositionByValue(info.close);

        float minDistance = Math.abs(y - openY);
        minDistance = Math.min(minDistance, Math.abs(y - highY));
        minDistance = Math.min(minDistance, Math.abs(y - lowY));
        minDistance = Math.min(minDistance, Math.abs(y - closeY));

        if (minDistance > snapDistance) {
            return y; // Outside snap range
        } else if (minDistance == Math.abs(y - openY)) {
            return openY;
        } else if (minDistance == Math.abs(y - highY)) {
            return highY;
        } else if (minDistance == Math.abs(y - lowY)) {
            return lowY;
        } else if (minDistance == Math.abs(y - closeY)) {
            return closeY;
        } else {
            return y;
        }
    }

    /**
     * Rebuilds pixel points from drawInfo. Leading offsets past the data are rescaled when the
     * saved and current intervals are both nonzero and differ: offset 3 saved at interval 5 and
     * shown at interval 15 gives round(3*5/15), which is 1. When oscillatePoints is set and an
     * editing time is positive, x comes from that time alone, with no offset; otherwise it comes
     * from the stored print, base and ms times plus the offset.
     */
    private void restorePoints(boolean oscillatePoints) {
        int startLeadingIndex = 0;
        int endLeadingIndex = 0;
        if (drawInfo.chartInterval != 0
                && chartView.getChartInterval() != 0
                && drawInfo.chartInterval != chartView.getChartInterval()) {
            startLeadingIndex = Math.round(drawInfo.beginLeadingIndex * (float) drawInfo.chartInterval / chartView.getChartInterval());
            endLeadingIndex = Math.round(drawInfo.endLeadingIndex * (float) drawInfo.chartInterval / chartView.getChartInterval());
        } else {
            startLeadingIndex = drawInfo.beginLeadingIndex;
            endLeadingIndex = drawInfo.endLeadingIndex;
        }
        // Subtracting the first visible index turns a data index into a visible slot before it is
        // converted to x.
        float startOffsetIndex = chartView.getCurrentStartIndex();
        float x1, x2;
        if (oscillatePoints && drawInfo.beginTimeMsForEditing > 0) {
            int index = chartView.getValueInfoIndexByTime(null, null, drawInfo.beginTimeMsForEditing);
            x1 = chartView.getCandleXPositionByIndex(index - startOffsetIndex);
        } else {
            int index1 = chartView.getValueInfoIndexByTime(drawInfo.beginPrintTime, drawInfo.beginBaseTime, drawInfo.beginTimeMs);
            x1 = chartView.getCandleXPositionByIndex(index1 + startLeadingIndex - startOffsetIndex);
        }
        if (oscillatePoints && drawInfo.endTimeMsForEditing > 0) {
            int index = chartView.getValueInfoIndexByTime(null, null, drawInfo.endTimeMsForEditing);
            x2 = chartView.getCandleXPositionByIndex(index - startOffsetIndex);
        } else {
            int index2 = chartView.getValueInfoIndexByTime(drawInfo.endPrintTime, drawInfo.endBaseTime, drawInfo.endTimeMs);
            x2 = chartView.getCandleXPositionByIndex(index2 + endLeadingIndex - startOffsetIndex);
        }
        // Without a sub-chart, both y values fall back to 0.
        float y1 = 0, y2 = 0;
        if (currentChart != null) {
            y1 = currentChart.getYPositionByValue(drawInfo.beginValue);
            y2 = currentChart.getYPositionByValue(drawInfo.endValue);
        }
        startPoint.x = x1;
        startPoint.y = y1;
        endPoint.x = x2;
        endPoint.y = y2;
        // Keeping the exact stored values means an untouched point saves them back unchanged,
        // instead of a value re-derived from its pixel y.
        beginValueOverride = drawInfo.beginValue;
        endValueOverride = drawInfo.endValue;
    }

    /**
     * Writes the current points into drawInfo and reports whether they can be kept. Instant tools
     * succeed without writing anything.
     */
    private boolean updateDrawInfo() {
        if (instant) {
            return true;
        }
        if (currentChart == null) {
            return false;
        }
        if (dualPoint && startPoint.equals(endPoint)) {
            return false;
        }
        ValueInfo beginInfo = chartView.getValueInfoByXPosition(startPoint.x);
        ValueInfo endInfo = chartView.getValueInfoByXPosition(endPoint.x);
        int beginLeadingIndex = chartView.getLeadingIndicatorIndexByX(startPoint.x);
        int endLeadingIndex = chartView.getLeadingIndicatorIndexByX(endPoint.x);
        // A point beyond the data has a positive leading index and borrows the last candle's
        // times, so it is stored as the last candle plus an offset.
        if (beginInfo == null && beginLeadingIndex > 0) {
            // Use last by default
            beginInfo = chartView.getLastInfo();
        }
        if (endInfo == null && endLeadingIndex > 0) {
            // Use last by default
            endInfo = chartView.getLastInfo();
        }

        drawInfo.parentKey = currentChart.getSettingKey();
        drawInfo.chartInterval = chartView.getChartInterval();
        drawInfo.beginValue = Double.isNaN(beginValueOverride)
                ? currentChart.getValueByYPosition(startPoint.y) : beginValueOverride;
        drawInfo.endValue = Double.isNaN(endValueOverride)
                ? currentChart.getValueByYPosition(endPoint.y) : endValueOverride;
        // When no candle is found, the print and base times are cleared, but the ms time keeps
        // whatever the record held before, and the editing time below copies it.
        if (beginInfo != null) {
            drawInfo.beginTimeMs = beginInfo.timeMs;
            drawInfo.beginPrintTime = beginInfo.printTime;
            drawInfo.beginBaseTime = beginInfo.baseTime;
        } else {
            drawInfo.beginPrintTime = null;
            drawInfo.beginBaseTime = null;
        }
        if (endInfo != null) {
            drawInfo.endTimeMs = endInfo.timeMs;
            drawInfo.endPrintTime = endInfo.printTime;
            drawInfo.endBaseTime = endInfo.baseTime;
        } else {
            drawInfo.endPrintTime = null;
            drawInfo.endBaseTime = null;
        }
        drawInfo.beginLeadingIndex = beginLeadingIndex;
        drawInfo.endLeadingIndex = endLeadingIndex;
        // applyDrawInfo restores positions from these editing times.
        drawInfo.beginTimeMsForEditing = drawInfo.beginTimeMs;
        drawInfo.endTimeMsForEditing = drawInfo.endTimeMs;
        return true;
    }

    /**
     * Applies optional touch processing, then clamps y to the whole chart area, or to the current
     * sub-chart when chartLocked is set.
     */
    private float clampY(float y) {
        if (useProcessedTouch) {
            // use processed y
            y = chartView.getProcessedTouchY(y);
        }
        RectF rect = chartView.getEntireChartRect();
        if (chartLocked && currentChart != null) {
            // use subchart if locked.
            rect = currentChart.getChartRect();
        }
        return Math.min(Math.max(y, rect.top), rect.bottom);
    }

    /**
     * Works like clampY, except that the upper bound is rect.right minus 0.1, so x stays strictly
     * left of the right edge.
     */
    private float clampX(float x) {
        if (useProcessedTouch) {
            // use processed x
            x = chartView.getProcessedTouchX(x);
        }
        RectF rect = chartView.getEntireChartRect();
        if (chartLocked && currentChart != null) {
            // use subchart if locked.
            rect = currentChart.getChartRect();
        }
        return Math.min(Math.max(x, rect.left),
                rect.right - 0.1f);
    }

    public final boolean checkAvailable() {
        // Runs the same check and write as complete but leaves active unchanged; on success
        // drawInfo already holds the current points.
        return updateDrawInfo();
    }

    public abstract String getTitle();

    public abstract String getSettingKey();

    public final ToolDrawInfo getDrawInfo() {
        return drawInfo;
    }

    public abstract AbsChartTool copiedTool();

    protected String formatValue(double value) {
        // Use subchart value format function
        if (currentChart != null) {
            return currentChart.getValueStringWithValue(value);
        }
        return "";
    }

    public boolean checkContainsPoint(float x, float y) {
        // By default no point hits the tool; HLineTool overrides this with a band around its line.
        return false;
    }

    public final boolean isInstantTool() {
        return instant;
    }

    public final SubChart getCurrentChart() {
        return currentChart;
    }

    /**
     * Bounding box of the two points, shrunk by a quarter of its size on each side so that only
     * the middle half of each axis remains. For example, points (0,0) and (200,100) give
     * (50,25)-(150,75). Points on one row or column give an empty rect, and RectF.contains returns
     * false for an empty rect.
     */
    private final RectF getSelectionRect() {
        // get rect for selection or setting popup
        RectF rect = new RectF(Math.min(startPoint.x, endPoint.x), Math.min(startPoint.y, endPoint.y),
                Math.max(startPoint.x, endPoint.x), Math.max(startPoint.y, endPoint.y));
        rect.inset(rect.width() * 0.25f, rect.height() * 0.25f);
        return rect;
    }

    protected final DashPathEffect getCurrentDashEffect() {
        // Wall-clock time in 10 ms steps, taken modulo 20, picks the phase. For example, 1234567
        // ms is step 123456, which gives index 16, so successive redraws see shifting dashes.
        long time = System.currentTimeMillis() / DASH_PERIOD_MS;
        return DASH_EFFECTS[(int) (time % DASH_EFFECTS.length)];
    }

    public final boolean isNeedShowSettingPopup(float x, float y) {
        // True only for tools that enable the popup and only when the tap lands in the inset
        // selection rect.
        return showSettingPopup && getSelectionRect().contains(x, y);
    }
}
