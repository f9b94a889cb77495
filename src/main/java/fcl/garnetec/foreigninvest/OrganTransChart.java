/*
 * Draws the stockOrganTrans value of each valueInfoList entry as a bar that rises above or drops
 * below the zero line. The points list is rebuilt from valueInfoList on a snapshot and shifted in
 * step with it on realtime updates, so both share indexes. updateMaxMinValue puts 0 and the
 * visible non-missing values into maxMin. onCalcXY gives each visible bar its slot, vertical
 * extent and color. onDraw fills each bar, or draws a thin line when the slot is too narrow, and
 * skips values equal to Long.MIN_VALUE, which mark missing data.
 */
package fcl.garnetec.foreigninvest;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.SubChart;
import garnetec.setting.SettingInfo;

import java.util.ArrayList;
import java.util.List;

public class OrganTransChart extends FOIChart
{
	private ArrayList<OrganTransPoint> points = new ArrayList<>();
	public static final String SETTING_KEY = SettingInfo.unscramble("");

	@Override
	public void onCalcXY(RectF rect)
	{
		super.onCalcXY(rect);
		// The visible range is inclusive; startIndex 10 and endIndex 14 give 5 bars.
		int count = endIndex - startIndex + 1;
		for (int i = 0; i < count; i++)
		{
			int pointIndex = startIndex + i;
			OrganTransPoint point = points.get(pointIndex);
			// The bar spans the whole slot i, shifted by indexFraction; for example, candleWidth
			// 6, i 3 and indexFraction 0 give left + 18 and right + 24, and right then loses 1 px
			// unless this is the last bar.
			point.left = chartRect.left + candleWidth * (i - indexFraction);
			point.right = chartRect.left + candleWidth * (i + 1 - indexFraction);
			if (i < count - 1)
			{
				// 最後一根以外都扣 1 留出間隙
				point.right -= 1;
			}
			// A positive value runs from the value down to zero in upColor, a negative one from
			// zero down to the value in downColor, and zero gives a flat dark gray bar on the zero
			// line; a missing Long.MIN_VALUE takes the negative branch here but onDraw skips it.
			if (point.value > 0)
			{
				point.top = getYPositionByValue(point.value);
				point.bottom = getYPositionByValue(0.0);
				point.color = parent.getChartTheme().upColor;
			}
			else if (point.value < 0)
			{
				point.top = getYPositionByValue(0.0);
				point.bottom = getYPositionByValue(point.value);
				point.color = parent.getChartTheme().downColor;
			}
			else
			{
				point.top = getYPositionByValue(0.0);
				point.bottom = getYPositionByValue(0.0);
				point.color = Color.DKGRAY;
			}
		}
	}

	@Override
	public void onProcessSnapshotData()
	{
		// Cleared before the availability check, so an unavailable chart keeps no stale bars.
		points.clear();
		if (!isAvailable())
		{
			return;
		}

		int i = 0;
		while (i < valueInfoList.size())
		{
			OrganTransPoint point = new OrganTransPoint(this);
			point.value = valueInfoList.get(i).stockOrganTrans;
			points.add(point);
			i++;
		}
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		for (int i = startIndex; i <= endIndex; i++)
		{
			OrganTransPoint point = points.get(i);
			chartCommonPaint.setSubChartColor(point.color);
			// 缺值不畫
			if (point.value == Long.MIN_VALUE)
			{
				continue;
			}
			// A slot 2 px wide or less becomes a 2 px vertical line through its center; a wider
			// slot becomes a filled rectangle. Both branches set the style because
			// chartCommonPaint is shared and keeps the last style set.
			if ((point.right - point.left) <= 2)
			{
				chartCommonPaint.setStyle(Paint.Style.STROKE);
				chartCommonPaint.setStrokeWidth(2);
				canvas.drawLine((point.left + point.right) / 2, point.top, (point.left + point.right) / 2,
						point.bottom, chartCommonPaint);
			}
			else
			{
				chartCommonPaint.setStyle(Paint.Style.FILL);
				canvas.drawRect(point.left, point.top, point.right, point.bottom, chartCommonPaint);
			}
		}

	}

	public OrganTransChart(ChartView parent)
	{
		super(parent);
		showValueLineTextAsInteger = true;
	}

	@Override
	public void onProcessRealtimeData(boolean isAppend, boolean isRemovePrevious)
	{
		// Appending before removing keeps points aligned with valueInfoList, and then only the
		// last point is refreshed.
		if (isAppend)
		{
			points.add(new OrganTransPoint(this));
		}

		if (isRemovePrevious)
		{
			points.remove(0);
		}

		int index = valueInfoList.size() - 1;
		points.get(index).value = valueInfoList.get(index).stockOrganTrans;

	}

	@Override
	public void onDrawSettingBox(Canvas canvas, float x, float y)
	{
		labelDrawer.startDraw(canvas, x, y)
				.drawText(ChartWord.TITLE_ORGAN_TRANS.get())
				.drawMultipleChartId(multipleChartId)
				.finishDraw();
	}

	@Override
	public void updateMaxMinValue(int startIndex, int endIndex, float scale)
	{
		super.updateMaxMinValue(startIndex, endIndex, scale);
		// Zero goes into maxMin ahead of the visible values, so the zero line that every bar
		// starts from is among the applied values.
		maxMin.apply(0.0);
		// This reads the fields this.startIndex and this.endIndex, not the parameters, and skips
		// any index beyond the end of points.
		for (int i = this.startIndex; i <= this.endIndex; i++)
		{
			if (i >= points.size())
			{
				continue;
			}

			OrganTransPoint item = points.get(i);
			if (item.value != Long.MIN_VALUE)
			{
				maxMin.apply(item.value);
			}
		}
	}

	@Override
	protected String getOriginalTitle()
	{
		return ChartWord.TITLE_ORGAN_TRANS.get();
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

		OrganTransPoint item = points.get(index);
		ArrayList<CrosshairInfo> infoList = new ArrayList<>();
		// A missing value gets fixed placeholder text instead of a formatted number.
		if (item.value == Long.MIN_VALUE)
		{
			infoList.add(new CrosshairInfo(getTitle(), SubChart.unmask(""), CrosshairInfo.Type.MAIN));
		}
		else
		{
			infoList.add(new CrosshairInfo(getTitle(), getValueStringWithValue(item.value), CrosshairInfo.Type.MAIN));
		}

		return infoList;
	}

	@Override
	protected String getOriginalSettingKey()
	{
		return SETTING_KEY;
	}
}
