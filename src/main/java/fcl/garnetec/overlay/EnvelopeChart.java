/*
 * Draws a moving-average envelope: a center line that is the simple moving average of closes, with
 * upper and lower lines offset by a fixed percentage of that center. Values live in three parallel
 * per-bar lists that hold null until the period window is full. onProcessSnapshotData rebuilds the
 * lists with a sliding window, and onProcessRealtimeData adds or overwrites only the newest entry.
 * onCalcXY fills a fixed array of screen points counted from startIndex, which onDraw reads, using
 * 999 as the no-value marker.
 */
package fcl.garnetec.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.ValueInfo;
import fcl.garnetec.library.ValueTextDrawer;
import garnetec.setting.SettingInfo;

import java.util.ArrayList;
import java.util.List;

import yuku.ambilwarna.e;

public class EnvelopeChart extends OverlayChart
{
	/**
	 * Parallel lists with one entry per bar; null where the period window is not yet full.
	 */
	private ArrayList<Double> centerValues = new ArrayList<>();
	private ArrayList<Double> upperValues = new ArrayList<>();
	private ArrayList<Double> lowerValues = new ArrayList<>();
	/**
	 * Screen points for visible bars only, with points[0] being bar startIndex; the 401 slots cap
	 * how many bars onCalcXY can store.
	 */
	private EnvelopePoint[] points = new EnvelopePoint[401];
	
	public static final String SETTING_KEY = e.M("");
	
	private static final int INDEX_PERIOD = 0;
	private static final int INDEX_PERCENT = 1;
	private static final int INDEX_UPPER_LINE = 2;
	private static final int INDEX_CENTER_LINE = 3;
	private static final int INDEX_LOWER_LINE = 4;

	public EnvelopeChart(ChartView parent)
	{
		super(parent);
	}

	@Override
	public int getUnavailableStartIndex()
	{
		return (int)settings.get(INDEX_PERIOD).value - 1;
	}

	@Override
	public void onProcessSnapshotData()
	{
		centerValues.clear();
		upperValues.clear();
		lowerValues.clear();
		
		if(valueInfoList.size() == 0)
			return;
		
		// valueArray is a sliding window of closes. During warm-up it only grows; from then on
		// each bar adds its close, sums the window and drops the oldest close, keeping period
		// entries.
		int i = 0;
		ArrayList<Double> valueArray = new ArrayList<>();
		for(ValueInfo item : valueInfoList)
		{
			if(i < settings.get(INDEX_PERIOD).value - 1)
			{
				centerValues.add(null);
				upperValues.add(null);
				lowerValues.add(null);
				i++;
				valueArray.add(item.close);
				continue;
			}
			
			valueArray.add(item.close);
			Double sum = new Double(0);
			for(Double dailySum : valueArray)
				sum += dailySum;
			// With the defaults of period 20 and percent 6, a center of 100 gives an upper line of
			// 106 and a lower line of 94.
			Double centerValue = (sum / settings.get(INDEX_PERIOD).value);
			
			centerValues.add(centerValue);
			upperValues.add(centerValue * (1 + settings.get(INDEX_PERCENT).value / 100));
			lowerValues.add(centerValue * (1 - settings.get(INDEX_PERCENT).value / 100));
			valueArray.remove(0);
		}

	}
	
	@Override
	public void onProcessRealtimeData(boolean isNewBar, boolean isRemoveOldestBar)
	{
		// Removal runs before any append, so the lists shift in step with valueInfoList.
		if(isRemoveOldestBar)
		{
			centerValues.remove(0);
			upperValues.remove(0);
			lowerValues.remove(0);
		}

		// With fewer bars than the period there is no value; a null is appended only for a new
		// bar, keeping one entry per bar.
		if(valueInfoList.size() < settings.get(INDEX_PERIOD).value)
		{
			if(isNewBar)
			{
				centerValues.add(null);
				upperValues.add(null);
				lowerValues.add(null);
			}
			return;
		}
		
		double sum = 0;
		// The last period closes are summed directly from valueInfoList rather than from a stored
		// window.
		for(int i = 0; i < settings.get(INDEX_PERIOD).value; i++)
			sum += valueInfoList.get(valueInfoList.size() - 1 - i).close;
		
		double centerValue = sum / settings.get(INDEX_PERIOD).value;
		
		// A new bar appends an entry; otherwise the last entry is overwritten as the current bar's
		// close changes.
		if(isNewBar)
		{
			centerValues.add(centerValue);
			upperValues.add(centerValue * (1 + settings.get(INDEX_PERCENT).value / 100));
			lowerValues.add(centerValue * (1 - settings.get(INDEX_PERCENT).value / 100));
		}
		else
		{
			centerValues.set(centerValues.size() - 1, centerValue);
			upperValues.set(upperValues.size() - 1, centerValue * (1 + settings.get(INDEX_PERCENT).value / 100));
			lowerValues.set(lowerValues.size() - 1, centerValue * (1 - settings.get(INDEX_PERCENT).value / 100));
		}
	}
	
	@Override
	public void onCalcXY(RectF chartRect)
	{
		super.onCalcXY(chartRect);
		
		// 999 marks a point that has no value and is not drawn
		int index = 0;
		// index counts visible bars from zero, independently of i, so it matches the points array.
		for(int i = startIndex; i <= endIndex; i++)
		{
			EnvelopePoint point = new EnvelopePoint(this);
			point.x = this.chartRect.left + candleWidth * (index + 0.5f - indexFraction);
			
			// The size check covers visible bars that have no computed entry yet, giving them the
			// marker.
			if(upperValues.size() > i && upperValues.get(i) != null)
				point.upperY = getYPositionByValue(upperValues.get(i));
			else
				point.upperY = 999;

			if(centerValues.size() > i && centerValues.get(i) != null)
				point.centerY = getYPositionByValue(centerValues.get(i));
			else
				point.centerY = 999;
			
			if(lowerValues.size() > i && lowerValues.get(i) != null)
				point.lowerY = getYPositionByValue(lowerValues.get(i));
			else
				point.lowerY = 999;
			
			points[index] = point;
			index++;
		}
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// endIndex-startIndex+1 visible points give one fewer segments, each joining point i to
		// point i+1.
		for(int i = 0; i < endIndex - startIndex + 1 - 1; i++)
		{
			// A segment is drawn only when both of its endpoints have values.
			if(points[i].upperY != 999 && points[i + 1].upperY != 999)
			{
				chartCommonPaint.setSubChartColor(getProperColor(INDEX_UPPER_LINE));
				chartCommonPaint.setStrokeWidth(settings.get(INDEX_UPPER_LINE).width);
				canvas.drawLine(points[i].x, points[i].upperY, points[i + 1].x, points[i + 1].upperY, chartCommonPaint);
			}
			
			if(points[i].centerY != 999 && points[i + 1].centerY != 999)
			{
				chartCommonPaint.setSubChartColor(getProperColor(INDEX_CENTER_LINE));
				chartCommonPaint.setStrokeWidth(settings.get(INDEX_CENTER_LINE).width);
				canvas.drawLine(points[i].x, points[i].centerY, points[i + 1].x, points[i + 1].centerY, chartCommonPaint);
			}
			
			if(points[i].lowerY != 999 && points[i + 1].lowerY != 999)
			{
				chartCommonPaint.setSubChartColor(getProperColor(INDEX_LOWER_LINE));
				chartCommonPaint.setStrokeWidth(settings.get(INDEX_LOWER_LINE).width);
				canvas.drawLine(points[i].x, points[i].lowerY, points[i + 1].x, points[i + 1].lowerY, chartCommonPaint);
			}
		}
	}

	public static List<SettingInfo> getOriginalDefaultSettingInfo()
	{
		ArrayList<SettingInfo> result = new ArrayList<>();
		int index = 0;
		result.add(index++, new SettingInfo(ChartWord.PERIOD.get(), SettingInfo.Type.VALUE, 20, 0, 0, false));
		// The default offset is 6 percent, applied as percent/100 in both directions.
		result.add(index++, new SettingInfo(e.M(""), SettingInfo.Type.VALUE, 6, 0, 0, false));
		result.add(index++, new SettingInfo(ChartWord.UPPER_LIMIT.get(), SettingInfo.Type.LINE, 0, Color.rgb(102, 204, 51), 2, false));
		result.add(index++, new SettingInfo(ChartWord.CENTER_LINE.get(), SettingInfo.Type.LINE, 0, Color.rgb(51, 51, 204), 2, false));
		result.add(index++, new SettingInfo(ChartWord.LOWER_LIMIT.get(), SettingInfo.Type.LINE, 0, Color.rgb(255, 51, 153), 2, false));
		return result;
	}

	@Override
	public void onDrawSettingBox(Canvas canvas, float left, float centerY)
	{
		labelDrawer.startDraw(canvas, left, centerY)
			.drawColor(getProperColor(INDEX_UPPER_LINE))
			.drawText(ChartWord.UPPER_LIMIT.get())
			.drawColor(getProperColor(INDEX_CENTER_LINE))
			.drawText(ChartWord.CENTER_LINE.get())
			.drawColor(getProperColor(INDEX_LOWER_LINE))
			.drawText(ChartWord.LOWER_LIMIT.get() + e.M("") + (int)settings.get(INDEX_PERIOD).value + ValueTextDrawer.unscramble("") + (int)settings.get(INDEX_PERCENT).value)
			.finishDraw();
	}

	@Override
	public List<CrosshairInfo> getCrosshairInfo(int focusIndex)
	{
		if(focusIndex > endIndex)
			return super.getCrosshairInfo(focusIndex);
		
		int paramPeriod = (int) settings.get(INDEX_PERIOD).value;
		
		List<CrosshairInfo> infoList = new ArrayList<>();
		infoList.add(new CrosshairInfo(getTitle()));
		// Entries below period-1 are null, and calling doubleValue on them would throw; the
		// condition shows a placeholder string instead.
		infoList.add(new CrosshairInfo(ChartWord.UPPER_LIMIT.get(), focusIndex < paramPeriod - 1 ? ValueTextDrawer.unscramble("") : parent.getOverlayFormattedNumber(upperValues.get(focusIndex).doubleValue(), true)));
		infoList.add(new CrosshairInfo(ChartWord.CENTER_LINE.get(), focusIndex < paramPeriod - 1 ? e.M("") : parent.getOverlayFormattedNumber(centerValues.get(focusIndex).doubleValue(), true)));
		infoList.add(new CrosshairInfo(ChartWord.LOWER_LIMIT.get(), focusIndex < paramPeriod - 1 ? ValueTextDrawer.unscramble("") : parent.getOverlayFormattedNumber(lowerValues.get(focusIndex).doubleValue(), true)));
		infoList.get(0).focusTarget = this;
		return infoList;
	}

	@Override
	public void regulateSettingInfo(List<SettingInfo> settingInfoList)
	{
		super.regulateSettingInfo(settingInfoList);
		
		// Any period below 1 is raised to 1; at period 1 the center equals each bar's close.
		if(settingInfoList.get(INDEX_PERIOD).value < 1)
			settingInfoList.get(INDEX_PERIOD).value = 1;
	}

	@Override
	public void updateMaxMinValue(int paramLeftIndex, int paramRightIndex, float paramTimeChartXScale)
	{
		super.updateMaxMinValue(paramLeftIndex, paramRightIndex, paramTimeChartXScale);
		
		for(int i = startIndex; i <= endIndex; i++)
		{
			// All three lines widen the range, and null warm-up entries are skipped.
			if(centerValues.get(i) != null)
				maxMin.apply(centerValues.get(i));
			if(upperValues.get(i) != null)
				maxMin.apply(upperValues.get(i));
			if(lowerValues.get(i) != null)
				maxMin.apply(lowerValues.get(i));
		}
	}

	@Override
	protected String getOriginalTitle()
	{
		return ChartWord.TITLE_ENVELOPES.get();
	}

	@Override
	protected String getOriginalSettingKey()
	{
		return ValueTextDrawer.unscramble("");
	}

}
