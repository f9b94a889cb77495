/*
 * Draws Bollinger Bands over the price chart. From bar period-1 onward, each bar's center is the
 * simple moving average of the last period closes, and its upper and lower bands are the center
 * plus or minus multiplier × standard deviation over the same window. onProcessSnapshotData
 * rebuilds every point, while onProcessRealtimeData keeps points the same length as valueInfoList
 * and recomputes only the newest bar. onCalcXY converts the visible points to screen coordinates,
 * which onDraw, updateMaxMinValue and getCrosshairInfo then read for the startIndex..endIndex
 * range.
 */
package fcl.garnetec.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import fcl.garnetec.ChartCommon;
import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.SubChart;
import fcl.garnetec.library.ValueTextDrawer;
import garnetec.setting.SettingInfo;

import java.util.ArrayList;
import java.util.List;

public class BollingerBandsChart extends OverlayChart
{
	/**
	 * One point per bar, index-aligned with valueInfoList; points before the window fills keep
	 * their default values and are skipped when drawing, scaling and in the crosshair.
	 */
	private ArrayList<BollingerBandsPoint> points = new ArrayList<>();
	
	public static final String SETTING_KEY = SubChart.unmask("");
	
	/**
	 * Positions in settings, matching the entry order built in getOriginalDefaultSettingInfo.
	 */
	private static final int INDEX_PERIOD = 0;
	private static final int INDEX_MULTIPLIER = 1;
	private static final int INDEX_UPPER_BAND = 2;
	private static final int INDEX_CENTER_BAND = 3;
	private static final int INDEX_LOWER_BAND = 4;
	
	public BollingerBandsChart(ChartView parent)
	{
		super(parent);
	}

	@Override
	public int getUnavailableStartIndex()
	{
		// Period minus one is the first index with a complete window; the default period 20 gives
		// 19.
		return (int)settings.get(INDEX_PERIOD).value - 1;
	}

	@Override
	public void onProcessSnapshotData()
	{
		// Every point is recreated here, so a settings change followed by this call recomputes all
		// bands.
		points.clear();
		int size = valueInfoList.size();
		if(size == 0)
			return;
		
		int paramDayOfUpperBand = (int)settings.get(INDEX_PERIOD).value;
		float paramFactorOfUpperBand = settings.get(INDEX_MULTIPLIER).value;
		
		BollingerBandsPoint point;
		for(int i = 0; i < size; i++)
		{
			point = new BollingerBandsPoint(this);
			// The window covers bars i-period+1 through i, so it needs i of at least period-1.
			if(i >= paramDayOfUpperBand - 1)
			{
				point.centerValue = ChartCommon.sma(valueInfoList, i, 0, paramDayOfUpperBand, info -> info.close);
				// The variance divides by period, not period-1. Example: period 3 and closes 10,
				// 12, 14 give a center of 12. The squared deviations are 4+0+4=8, and 8/3≈2.667
				// has a square root of ≈1.633. With multiplier 2, upper ≈15.27 and lower ≈8.73.
				double sum = 0;
				int count = 0;
				while(count < paramDayOfUpperBand)
				{
					sum += Math.pow(point.centerValue - valueInfoList.get(i - count).close, 2);
					count++;
				}
				double standardDeviation = Math.sqrt(sum/paramDayOfUpperBand);
				point.upperValue = point.centerValue + standardDeviation * paramFactorOfUpperBand;
				point.lowerValue = point.centerValue - standardDeviation * paramFactorOfUpperBand;
			}
			points.add(point);
		}
	}
	
	@Override
	public void onProcessRealtimeData(boolean isNewBar, boolean isRemoveOldestBar)
	{
		// The point is added before the oldest is removed, mirroring the bar change so that
		// indexes stay aligned with valueInfoList.
		if(isNewBar)
			points.add(new BollingerBandsPoint(this));
		
		if(isRemoveOldestBar)
			points.remove(0);
		
		BollingerBandsPoint point;
		int lastIndex = points.size() - 1;
		
		int paramDayOfUpperBand = (int)settings.get(INDEX_PERIOD).value;
		float paramFactorOfUpperBand = settings.get(INDEX_MULTIPLIER).value;
		
		// Only the last point is recomputed; earlier points keep the values from previous calls.
		point = points.get(lastIndex);
		if(lastIndex >= paramDayOfUpperBand - 1)
		{
			point.centerValue = ChartCommon.sma(valueInfoList, lastIndex, 0, paramDayOfUpperBand, info -> info.close);
			double sum = 0;
			int count = 0;
			while(count < paramDayOfUpperBand)
			{
				sum += Math.pow(point.centerValue - valueInfoList.get(lastIndex - count).close, 2);
				count++;
			}
			double standardDeviation = Math.sqrt(sum/paramDayOfUpperBand);
			point.upperValue = point.centerValue + standardDeviation * paramFactorOfUpperBand;
			point.lowerValue = point.centerValue - standardDeviation * paramFactorOfUpperBand;
		}
	}
	
	@Override
	public void onCalcXY(RectF chartRect)
	{
		super.onCalcXY(chartRect);

		BollingerBandsPoint point;
		for(int i = startIndex; i <= endIndex; i++)
		{
			point = points.get(i);
			// Centers each bar in its candle slot and shifts it by the fractional scroll offset.
			// With indexFraction 0, bar startIndex sits half a candle in from the left edge.
			point.x = this.chartRect.left + candleWidth * (i - startIndex + 0.5f - indexFraction);
			point.upperY = getYPositionByValue(point.upperValue);
			point.centerY = getYPositionByValue(point.centerValue);
			point.lowerY = getYPositionByValue(point.lowerValue);
		}
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// Each step draws a segment from point i to point i+1, so the loop ends one before
		// endIndex. Warm-up bars are skipped so that no segment starts from an empty point.
		for(int i = startIndex; i <= endIndex - 1; i++)
		{
			if(i < settings.get(INDEX_PERIOD).value - 1)
				continue;

			chartCommonPaint.setSubChartColor(getProperColor(INDEX_UPPER_BAND));
			chartCommonPaint.setStrokeWidth(settings.get(INDEX_UPPER_BAND).width);
			canvas.drawLine(points.get(i).x, points.get(i).upperY, points.get(i + 1).x, points.get(i + 1).upperY, chartCommonPaint);

			chartCommonPaint.setSubChartColor(getProperColor(INDEX_CENTER_BAND));
			chartCommonPaint.setStrokeWidth(settings.get(INDEX_CENTER_BAND).width);
			canvas.drawLine(points.get(i).x, points.get(i).centerY, points.get(i + 1).x, points.get(i + 1).centerY, chartCommonPaint);

			chartCommonPaint.setSubChartColor(getProperColor(INDEX_LOWER_BAND));
			chartCommonPaint.setStrokeWidth(settings.get(INDEX_LOWER_BAND).width);
			canvas.drawLine(points.get(i).x, points.get(i).lowerY, points.get(i + 1).x, points.get(i + 1).lowerY, chartCommonPaint);
		}
	}
	
	public static List<SettingInfo> getOriginalDefaultSettingInfo()
	{
		ArrayList<SettingInfo> result = new ArrayList<>();
		int index = 0;
		// The order must match the INDEX_ constants: two numeric parameters first, then three line
		// styles of width 2.
		result.add(index++, new SettingInfo(ChartWord.PERIOD.get(), SettingInfo.Type.VALUE, 20, 0, 0, false));
		result.add(index++, new SettingInfo(ChartWord.MULTIPLIER.get(), SettingInfo.Type.VALUE_FLOAT, 2, 0, 0, false));
		result.add(index++, new SettingInfo(SubChart.unmask(""), SettingInfo.Type.LINE, 0, Color.rgb(51, 51, 255), 2, false));
		result.add(index++, new SettingInfo(ValueTextDrawer.unscramble(""), SettingInfo.Type.LINE, 0, Color.rgb(51, 153, 102), 2, false));
		result.add(index++, new SettingInfo(SubChart.unmask(""), SettingInfo.Type.LINE, 0, Color.rgb(255, 204, 0), 2, false));
		return result;
	}

	@Override
	public void onDrawSettingBox(Canvas canvas, float left, float centerY)
	{
		labelDrawer.startDraw(canvas, left, centerY)
			.drawColor(getProperColor(INDEX_UPPER_BAND))
			.drawText(ValueTextDrawer.unscramble(""))
			.drawColor(getProperColor(INDEX_CENTER_BAND))
			.drawText(SubChart.unmask(""))
			.drawColor(getProperColor(INDEX_LOWER_BAND))
			.drawText(ValueTextDrawer.unscramble(""))
			.finishDraw();
	}

	@Override
	public List<CrosshairInfo> getCrosshairInfo(int focusIndex)
	{
		// Indexes past the last visible bar fall back to the superclass rows.
		if(focusIndex > endIndex)
			return super.getCrosshairInfo(focusIndex);
		
		BollingerBandsPoint currentPoint = points.get(focusIndex);
		int paramPeriod = (int) settings.get(INDEX_PERIOD).value;
		
		List<CrosshairInfo> infoList = new ArrayList<>();
		infoList.add(new CrosshairInfo(getTitle()));
		// Before the window fills, a placeholder string is shown instead of a band value.
		infoList.add(new CrosshairInfo(ValueTextDrawer.unscramble(""), (focusIndex < paramPeriod - 1) ? SubChart.unmask("") : parent.getOverlayFormattedNumber(currentPoint.upperValue, true)));
		infoList.add(new CrosshairInfo(ValueTextDrawer.unscramble(""), (focusIndex < paramPeriod - 1) ? SubChart.unmask("") : parent.getOverlayFormattedNumber(currentPoint.centerValue, true)));
		infoList.add(new CrosshairInfo(ValueTextDrawer.unscramble(""), (focusIndex < paramPeriod - 1) ? SubChart.unmask("") : parent.getOverlayFormattedNumber(currentPoint.lowerValue, true)));
		// Tags the title row with this overlay.
		infoList.get(0).focusTarget = this;
		return infoList;
	}

	@Override
	public void regulateSettingInfo(List<SettingInfo> settingInfoList)
	{
		super.regulateSettingInfo(settingInfoList);
		
		// A period below 2 becomes 2, and a non-positive multiplier becomes 0.1, so the window
		// spans at least two bars and the lower band never lies above the upper.
		if(settingInfoList.get(INDEX_PERIOD).value < 2)
			settingInfoList.get(INDEX_PERIOD).value = 2;
		
		if(settingInfoList.get(INDEX_MULTIPLIER).value <= 0)
			settingInfoList.get(INDEX_MULTIPLIER).value = 0.1f;
	}

	@Override
	public void updateMaxMinValue(int paramLeftIndex, int paramRightIndex, float paramTimeChartXScale)
	{
		super.updateMaxMinValue(paramLeftIndex, paramRightIndex, paramTimeChartXScale);
		
		// Only the upper and lower bands widen the range, because the center always lies between
		// them.
		for(int i = startIndex; i <= endIndex; i++)
		{
			// Index 0 is the period entry.
			if(i < settings.get(0).value - 1)
				continue;

			maxMin.apply(points.get(i).upperValue);
			maxMin.apply(points.get(i).lowerValue);
		}
	}

	@Override
	protected String getOriginalTitle()
	{
		return ChartWord.TITLE_BOLLINGER_BANDS.get();
	}

	@Override
	protected String getOriginalSettingKey()
	{
		return ValueTextDrawer.unscramble("");
	}

}
