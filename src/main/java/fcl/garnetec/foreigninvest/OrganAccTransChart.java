/*
 * Plots the stockOrganAccTrans value of each valueInfoList entry as a line sub-chart. Snapshot
 * processing rebuilds the points list one-to-one with valueInfoList. Realtime processing appends a
 * point, drops the oldest and refreshes the last one, so both lists keep the same indexes.
 * updateMaxMinValue feeds the visible values into maxMin, onCalcXY turns each visible point into
 * screen coordinates, and onDraw joins neighbouring points. Long.MIN_VALUE marks a missing value,
 * which is left out of the range, the line segments and the crosshair number.
 */
package fcl.garnetec.foreigninvest;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.library.ValueTextDrawer;
import garnetec.setting.SettingInfo;
import fcl.garnetec.setting.view.ToolKeyLookup;

import java.util.ArrayList;
import java.util.List;

public class OrganAccTransChart extends FOIChart
{
	private static final int ZERO = 0;
	/**
	 * Holds one point per valueInfoList entry at the same index, so startIndex..endIndex address
	 * it directly.
	 */
	private ArrayList<OrganAccTransPoint> points = new ArrayList<>();
	public static final String SETTING_KEY = ToolKeyLookup.unscramble("");

	@Override
	public void onProcessSnapshotData()
	{
		// Cleared before the availability check, so an unavailable chart ends with no points
		// instead of stale ones.
		points.clear();
		if (!isAvailable())
		{
			return;
		}

		int i = 0;
		while (i < valueInfoList.size())
		{
			OrganAccTransPoint point = new OrganAccTransPoint(this);
			point.value = valueInfoList.get(i).stockOrganAccTrans;
			points.add(point);
			i++;
		}
	}

	@Override
	public void onDrawSettingBox(Canvas canvas, float x, float y)
	{
		labelDrawer.startDraw(canvas, x, y)
				.drawText(ChartWord.TITLE_ORGAN_ACC_TRANS.get())
				.drawMultipleChartId(multipleChartId)
				.finishDraw();
	}

	public OrganAccTransChart(ChartView parent)
	{
		super(parent);
		showValueLineTextAsInteger = true;
	}

	@Override
	public List<CrosshairInfo> getCrosshairInfo(int index)
	{
		// Indexes past the visible end go to the superclass, so points is only read for indexes up
		// to endIndex.
		if (index > endIndex)
		{
			return super.getCrosshairInfo(index);
		}

		OrganAccTransPoint item = points.get(index);
		ArrayList<CrosshairInfo> infoList = new ArrayList<>();
		// A missing value gets fixed placeholder text instead of a formatted number.
		if (item.value == Long.MIN_VALUE)
		{
			infoList.add(new CrosshairInfo(getTitle(), ValueTextDrawer.unscramble(""), CrosshairInfo.Type.MAIN));
		}
		else
		{
			infoList.add(new CrosshairInfo(getTitle(), getValueStringWithValue(item.value), CrosshairInfo.Type.MAIN));
		}

		return infoList;
	}

	@Override
	public void onCalcXY(RectF rect)
	{
		super.onCalcXY(rect);
		// The visible range is inclusive; for example, startIndex 10 and endIndex 14 give 5
		// points.
		int count = endIndex - startIndex + 1;
		int i = ZERO;
		while (i < count)
		{
			int pointIndex = startIndex + i;
			OrganAccTransPoint point = points.get(pointIndex);
			// x is the middle of slot i shifted left by the fractional scroll offset; for example,
			// candleWidth 8, i 2 and indexFraction 0.25 give left + 8 × 2.25 = left + 18.
			point.xPos = chartRect.left + candleWidth * (i + 0.5f - indexFraction);
			point.yPos = getYPositionByValue(point.value);
			i++;
		}
	}

	/**
	 * There is a single LINE entry colored rgb(0,128,0); onDraw reads its color and width through
	 * settings entry 0.
	 */
	public static List<SettingInfo> getOriginalDefaultSettingInfo()
	{
		ArrayList<SettingInfo> result = new ArrayList<>();
		result.add(new SettingInfo(ChartWord.LINE.get(), SettingInfo.Type.LINE,
				0, Color.rgb(0, 128, 0), 2, false));
		return result;
	}

	@Override
	public void updateMaxMinValue(int startIndex, int endIndex, float scale)
	{
		super.updateMaxMinValue(startIndex, endIndex, scale);
		// applied records whether any visible non-missing value reached maxMin; if none did, 0 is
		// applied instead.
		boolean applied = false;
		// This reads the fields this.startIndex and this.endIndex, not the parameters, and skips
		// any index beyond the end of points.
		for (int i = this.startIndex; i <= this.endIndex; i++)
		{
			if (i >= points.size())
			{
				continue;
			}

			OrganAccTransPoint item = points.get(i);
			if (item.value != Long.MIN_VALUE)
			{
				maxMin.apply(item.value);
				applied = true;
			}
		}

		if (!applied)
		{
			maxMin.apply(0.0);
		}
	}

	@Override
	public void onProcessRealtimeData(boolean isAppend, boolean isRemovePrevious)
	{

		// Appending before removing keeps points the same length as valueInfoList; when both flags
		// are set, the size is unchanged and only the newest point gets a new value.
		if (isAppend)
		{
			points.add(new OrganAccTransPoint(this));
		}

		if (isRemovePrevious)
		{
			points.remove(0);
		}

		int index = valueInfoList.size() - 1;
		points.get(index).value = valueInfoList.get(index).stockOrganAccTrans;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		chartCommonPaint.setSubChartColor(getProperColor(0));
		// Color and stroke width come from settings entry 0, the only entry in the default
		// settings.
		chartCommonPaint.setStrokeWidth(settings.get(0).width);
		// Each segment joins point i to point i+1, so the loop stops one short of endIndex; a
		// segment with a missing end is skipped, which leaves a gap.
		for (int i = this.startIndex; i <= endIndex - 1; i++)
		{
			OrganAccTransPoint p0 = points.get(i);
			OrganAccTransPoint p1 = points.get(i + 1);
			if (p0.value != Long.MIN_VALUE && p1.value != Long.MIN_VALUE)
			{
				canvas.drawLine(p0.xPos, p0.yPos, p1.xPos, p1.yPos, chartCommonPaint);
			}
		}
	}

	@Override
	protected String getOriginalTitle()
	{
		return ChartWord.TITLE_ORGAN_ACC_TRANS.get();
	}

	@Override
	protected String getOriginalSettingKey()
	{
		return SETTING_KEY;
	}
}
