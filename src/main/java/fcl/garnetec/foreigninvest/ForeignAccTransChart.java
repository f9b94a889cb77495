/*
 * Plots the stockForeignAccTrans series from valueInfoList as one line in a sub-chart.
 * onProcessSnapshotData rebuilds the point list so that it lines up with valueInfoList, and
 * onProcessRealtimeData keeps it lined up as entries are added or dropped. updateMaxMinValue
 * widens the inherited maxMin over the visible window, onCalcXY maps the visible points to pixels,
 * and onDraw joins neighbouring points. onCalcXY, onDraw and getCrosshairInfo index the list from
 * startIndex to endIndex, so the list must cover that window. A value equal to Long.MIN_VALUE
 * marks a missing sample: it is left out of the range, no segment touches it, and the crosshair
 * shows fixed text for it.
 */
package fcl.garnetec.foreigninvest;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import garnetec.setting.SettingInfo;
import fcl.garnetec.setting.view.ViewStringResolver;

import java.util.ArrayList;
import java.util.List;

public class ForeignAccTransChart extends FOIChart {
	private static final int COLOR_INDEX = 0;
	public static final String SETTING_KEY = ViewStringResolver.decode("");

	private ArrayList<ForeignAccTransPoint> points = new ArrayList<ForeignAccTransPoint>();

	public ForeignAccTransChart(ChartView parent) {
		super(parent);
		showValueLineTextAsInteger = true;
	}

	@Override
	public void updateMaxMinValue(final int scalePrecision, final int leftRightScalePrecision, final float valueLineWidth) {
		super.updateMaxMinValue(scalePrecision, leftRightScalePrecision, valueLineWidth);

		// anyValue records whether any visible point had data. The i < points.size() test skips
		// window indexes that lie past the end of the list.
		boolean anyValue = false;
		for (int i = startIndex; i <= endIndex; i++) {
			if (i < points.size() && points.get(i).value != Long.MIN_VALUE) {
				maxMin.apply(points.get(i).value);
				anyValue = true;
			}
		}

		// When every visible point is missing or the list is empty, 0.0 is applied so that the
		// range still holds a value.
		if (!anyValue) {
			maxMin.apply(0.0);
		}
	}
	
	@Override
	public void onCalcXY(RectF labelRect) {
		super.onCalcXY(labelRect);

		final int count = endIndex - startIndex + 1;
		for (int i = 0; i < count; i++) {
			ForeignAccTransPoint p = points.get(startIndex + i);
			// x is the centre of the candle slot, shifted left by indexFraction of a candle. For
			// example, with candleWidth 10, indexFraction 0.25 and i 2, x = left + 10 × 2.25 =
			// left + 22.5.
			p.xPos = chartRect.left + candleWidth * (i + 0.5f - indexFraction);
			p.yPos = getYPositionByValue(p.value);
		}
	}

	@Override
	public void onProcessSnapshotData() {
		// The list is cleared before the availability check, so an unavailable chart ends up with
		// no points rather than stale ones.
		points.clear();

		if (!isAvailable())
			return;

		for (int i = 0; i < valueInfoList.size(); i++) {
			ForeignAccTransPoint p = new ForeignAccTransPoint(this);
			p.value = valueInfoList.get(i).stockForeignAccTrans;
			points.add(p);
		}
	}

	@Override
	public void onProcessRealtimeData(boolean addNew, boolean removeLastFromStartIndex) {
		// A new point is appended first and the front point is dropped afterwards.
		// points.get(index) then assumes that the list has the same length as valueInfoList, so
		// only the last point is refreshed.
		if (addNew) {
			points.add(new ForeignAccTransPoint(this));
		}

		if (removeLastFromStartIndex) {
			points.remove(0);
		}

		int index = valueInfoList.size() - 1;
		ForeignAccTransPoint p = points.get(index);
		p.value = valueInfoList.get(index).stockForeignAccTrans;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Colour and stroke width both come from the settings entry at COLOR_INDEX, which is the
		// only entry in the defaults.
		chartCommonPaint.setSubChartColor(getProperColor(COLOR_INDEX));
		chartCommonPaint.setStrokeWidth(settings.get(COLOR_INDEX).width);

		// Each pass joins point i to point i + 1, so n visible points give at most n - 1 segments.
		// The loop stops at endIndex - 1 so that i + 1 stays inside the window.
		for (int i = startIndex; i <= endIndex - 1; i++) {
			ForeignAccTransPoint p1 = points.get(i);
			ForeignAccTransPoint p2 = points.get(i + 1);

			if (p1.value != Long.MIN_VALUE && p2.value != Long.MIN_VALUE) {
				canvas.drawLine(p1.xPos, p1.yPos, p2.xPos, p2.yPos, chartCommonPaint);
			}
		}
	}

	@Override
	protected String getOriginalTitle() {
		return ChartWord.TITLE_FOREIGN_ACC_TRANS.get();
	}

	@Override
	public void onDrawSettingBox(Canvas canvas, float left, float bottom) {
		labelDrawer.startDraw(canvas, left, bottom)
				.drawText(ChartWord.TITLE_FOREIGN_ACC_TRANS.get())
				.drawMultipleChartId(multipleChartId)
				.finishDraw();
	}

	@Override
	public List<CrosshairInfo> getCrosshairInfo(int index) {
		// Indexes after endIndex go to the base class. Any other index returns a single MAIN
		// entry, which holds fixed decoded text when the value is missing and the formatted value
		// otherwise.
		if (index > endIndex)
			return super.getCrosshairInfo(index);

		ForeignAccTransPoint p = points.get(index);
		List<CrosshairInfo> list = new ArrayList<CrosshairInfo>();

		if (p.value == Long.MIN_VALUE) {
			list.add(new CrosshairInfo(getTitle(), SettingInfo.decode(""), CrosshairInfo.Type.MAIN));
			return list;
		}

		list.add(new CrosshairInfo(getTitle(), getValueStringWithValue(p.value), CrosshairInfo.Type.MAIN));
		return list;
	}

	/**
	 * Returns one red LINE setting, which matches COLOR_INDEX 0 as read by onDraw.
	 */
	public static List<SettingInfo> getOriginalDefaultSettingInfo() {
		ArrayList<SettingInfo> list = new ArrayList<SettingInfo>();

		list.add(new SettingInfo(ViewStringResolver.decode(""), SettingInfo.Type.LINE, 0, Color.rgb(255, 0, 0), 2, false));

		return list;
	}

	@Override
	protected String getOriginalSettingKey() {
		return SettingInfo.decode("");
	}
}
