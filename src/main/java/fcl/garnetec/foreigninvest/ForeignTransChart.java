/*
 * Draws the stockForeignTrans series as bars that rise above or hang below a zero baseline.
 * updateMaxMinValue always includes 0 in maxMin, so the baseline stays inside the range. onCalcXY
 * gives each visible bar its whole candle slot and picks its vertical extent and colour from the
 * value's sign. onDraw then fills each bar, or draws a 2-pixel line when the bar is 2 pixels wide
 * or less. The list stays the same length as valueInfoList through the snapshot and realtime
 * handlers, and Long.MIN_VALUE samples are not drawn.
 */
package fcl.garnetec.foreigninvest;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.library.MovingAverageCalculator;
import fcl.garnetec.library.SubChartLabelDrawer;

import java.util.ArrayList;
import java.util.List;

public class ForeignTransChart extends FOIChart {
	public static final String SETTING_KEY = SubChartLabelDrawer.decode("");

	private ArrayList<ForeignTransPoint> points = new ArrayList<ForeignTransPoint>();

	public ForeignTransChart(ChartView parent) {
		super(parent);
		showValueLineTextAsInteger = true;
	}

	@Override
	public void updateMaxMinValue(final int scalePrecision, final int leftRightScalePrecision, final float valueLineWidth) {
		super.updateMaxMinValue(scalePrecision, leftRightScalePrecision, valueLineWidth);

		// 0.0 is applied before any data, so bars always have a zero line to grow from, even when
		// every value has the same sign.
		maxMin.apply(0.0);
		for (int i = startIndex; i <= endIndex; i++) {
			if (i < points.size() && points.get(i).value != Long.MIN_VALUE) {
				maxMin.apply(points.get(i).value);
			}
		}
	}
	
	@Override
	public void onCalcXY(RectF labelRect) {
		super.onCalcXY(labelRect);

		final int count = endIndex - startIndex + 1;
		for (int i = 0; i < count; i++) {
			 ForeignTransPoint p = points.get(startIndex + i);
			 // Bars span the full slot with no centring offset. For example, with candleWidth 8,
			 // indexFraction 0.5 and i 3, left = L + 20 and right = L + 28, trimmed to L + 27
			 // unless this is the last bar.
			 p.left = chartRect.left + candleWidth * (i + 0 - indexFraction);
			 p.right = chartRect.left + candleWidth * (i+1 - indexFraction);
			 
			 if (i < count - 1) {
				 // 마지막 막대가 아니면 오른쪽 끝을 1만큼 줄인다.
				 p.right = p.right - 1.0f;
			 }
			 // A positive bar runs from its value's y down to the zero line and takes the theme's
			 // upColor.
			 if (p.value > 0) {
			   p.top = getYPositionByValue(p.value);
				 p.bottom = getYPositionByValue(0.0);
				 p.color = parent.getChartTheme().upColor; 
			 }
			 else if (p.value < 0) {
				 // A negative bar runs from the zero line down to its value's y and takes
				 // downColor.
				 p.top = getYPositionByValue(0.0);
				 p.bottom = getYPositionByValue(p.value);
				 p.color = parent.getChartTheme().downColor;
			 }
			 else {
				 // A zero value gives a flat bar at the baseline in dark grey.
				 p.top = getYPositionByValue(0.0);
				 p.bottom = getYPositionByValue(0.0);
				 p.color = Color.DKGRAY; 
			 }
		}
	}

	@Override
	public void onProcessSnapshotData() {
		points.clear();

		if (!isAvailable())
			return;

		for (int i = 0; i < valueInfoList.size(); i++) {
			ForeignTransPoint p = new ForeignTransPoint(this);
			p.value = valueInfoList.get(i).stockForeignTrans;
			points.add(p);
		}
	}

	@Override
	public void onProcessRealtimeData(boolean addNew, boolean removeLastFromStartIndex) {
		// Appending before dropping the front keeps points.get(index) aligned with the last
		// valueInfoList entry.
		if (addNew) {
			points.add(new ForeignTransPoint(this));
		}

		if (removeLastFromStartIndex) {
			points.remove(0);
		}

		int index = valueInfoList.size() - 1;
		ForeignTransPoint p = points.get(index);
		p.value = valueInfoList.get(index).stockForeignTrans;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		for (int i = startIndex; i <= endIndex; i++) {
			ForeignTransPoint p = points.get(i);
			chartCommonPaint.setSubChartColor(p.color);
			
			if (p.value != Long.MIN_VALUE) {
				// A bar 2 pixels wide or less is drawn as a 2-pixel vertical line through its
				// centre, so that narrow candles still show.
				if (p.right - p.left <= 2) {
					chartCommonPaint.setStyle(Paint.Style.STROKE);
					chartCommonPaint.setStrokeWidth(2);
					
					float x = (p.left + p.right) / 2;
					canvas.drawLine(x, p.top, x, p.bottom, chartCommonPaint);
				} 
				else {
					// The style is set on every bar, because the narrow-bar branch switches the
					// shared paint to STROKE.
					chartCommonPaint.setStyle(Paint.Style.FILL);
					canvas.drawRect(p.left, p.top, p.right, p.bottom, chartCommonPaint);
				}
			}
		}
	}

	@Override
	public void onDrawSettingBox(Canvas canvas, float left, float bottom) {
		labelDrawer.startDraw(canvas, left, bottom)
				.drawText(ChartWord.TITLE_FOREIGN_TRANS.get())
				.drawMultipleChartId(multipleChartId)
				.finishDraw();
	}

	@Override
	public List<CrosshairInfo> getCrosshairInfo(int index) {
		// Indexes after endIndex go to the base class. Any other index returns one MAIN entry,
		// which holds fixed decoded text when the value is missing.
		if (index > endIndex)
			return super.getCrosshairInfo(index);

		ForeignTransPoint p = points.get(index);
		List<CrosshairInfo> list = new ArrayList<CrosshairInfo>();

		if (p.value == Long.MIN_VALUE) {
			list.add(new CrosshairInfo(getTitle(), MovingAverageCalculator.decode(""), CrosshairInfo.Type.MAIN));
			return list;
		}

		list.add(new CrosshairInfo(getTitle(), getValueStringWithValue(p.value), CrosshairInfo.Type.MAIN));
		return list;
	}

	@Override
	protected String getOriginalTitle() {
		return ChartWord.TITLE_FOREIGN_TRANS.get();
	}

	@Override
	protected String getOriginalSettingKey() {
		return SubChartLabelDrawer.decode("");
	}
}
