/*
 * Draws a volume-by-price histogram behind the chart: the visible close range is split into equal
 * price bands, and each band's bar length shows its share of the visible volume. No data is kept
 * per bar; onCalcXY rebuilds levelList from scratch on each layout pass from maxMin, startIndex
 * and endIndex, so updateMaxMinValue must have run first. onDrawBackground then paints the bands
 * during the subCount 1 pass, colouring the band holding the last bar and the band with the
 * largest share differently.
 */
package fcl.garnetec.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;

import fcl.garnetec.ChartCommon;
import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import garnetec.setting.ChartSettingData;
import garnetec.setting.SettingInfo;
import fcl.garnetec.library.MovingAverageCalculator;

import java.util.ArrayList;
import java.util.List;

public class VolumeAtPriceChart extends OverlayChart {
	private static final int COUNT_INDEX = 0;
	private static final int BASE_COLOR_INDEX = 1;
	private static final int CURRENT_COLOR_INDEX = 2;
	private static final int MAX_COLOR_INDEX = 3;
	
	public static final String SETTING_KEY = MovingAverageCalculator.unscramble("");
			
	private ArrayList<VolumePriceLevel> levelList = new ArrayList<VolumePriceLevel>();	
	@Override
	protected String getOriginalTitle() {
		return ChartWord.TITLE_VOLUME_BY_PRICE.get();
	}
	
	@Override
	protected String getOriginalSettingKey() {
		return ChartSettingData.decodeString("");
	}

	public VolumeAtPriceChart(ChartView context) {
		super(context);
		minorChart = true;
	}

	/**
	 * Both data hooks are empty because every value is derived again in onCalcXY.
	 */
	@Override
	public void onProcessSnapshotData() {
	}

	@Override
	public void onProcessRealtimeData(boolean isNewData, boolean isDataOverInSnapshot) {
	}
	
	@Override
	public void updateMaxMinValue(int id, int begin, float indexFraction) {
		super.updateMaxMinValue(id, begin, indexFraction);
		for(int i=startIndex;i<=endIndex;i++) {
			// Bands are cut from this range, so it takes closes only, the same price by which each
			// bar is sorted into a band below.
			maxMin.apply(valueInfoList.get(i).close);
		}
	}
	
	@Override
	public void onCalcXY(RectF MainRect) {
		super.onCalcXY(MainRect);
		if(valueInfoList.size() == 0) return;
		
		int levelCount = (int)settings.get(COUNT_INDEX).value;
		double maxPrice = maxMin.max;
		// With 7 levels, max 107 and min 100, diff is 1 and the bands run 107-106, 106-105 and so
		// on down to 101-100.
		double diff = (maxMin.max-maxMin.min) / levelCount;
		
		// Sized for the whole list, but only indices in the visible range are filled and read.
		double[] percents = new double[valueInfoList.size()];
		
		levelList.clear();
		for(int i=0;i<levelCount;i++) {
			VolumePriceLevel level = new VolumePriceLevel(this);
			level.upperPrice = maxPrice;
			maxPrice-=diff;
			level.lowerPrice = maxPrice;
			levelList.add(level);
		}
		
		// 先算總成交量
		double totalVolume = 0;
		for(int i=startIndex;i<=endIndex;i++) {
			// Volume is taken from trans and summed over the visible bars only, so each share is
			// relative to what is on screen.
			totalVolume += valueInfoList.get(i).trans;
		}
		
		// 每一根k棒的成交量比例
		for(int i=startIndex;i<=endIndex;i++) {
			percents[i] = valueInfoList.get(i).trans / totalVolume * 100;
		}
		
		// 算每一個區間的成交量
		for(int i=startIndex;i<=endIndex;i++) {
			for(int j=0;j<levelCount;j++) {
				VolumePriceLevel level = levelList.get(j);
				// Bands are tested from the top down, so a close that lies exactly on a shared
				// boundary counts in the upper band.
				if(valueInfoList.get(i).close <= level.upperPrice && valueInfoList.get(i).close >= level.lowerPrice) {
					level.volume += valueInfoList.get(i).trans;
					level.volumePercent += percents[i];
					// This ends true only for the band holding the final bar of the whole list,
					// and only when that bar is in the visible range.
					level.isCurrent = (i == valueInfoList.size()-1);
					break;
				}
			}
		}
		
		double maxPercent = 0;
		// 找最大值
		for(int i=0;i<levelCount;i++) {
			VolumePriceLevel level = levelList.get(i);
			if(maxPercent < level.volumePercent) 
				maxPercent = level.volumePercent;
		}
		
		float lastY = chartRect.top;
		double startValue = maxMin.max;
		
		for(int i=0;i<levelCount;i++) {
			VolumePriceLevel level = levelList.get(i);
			// The band with the largest share spans the full width: shares of 75 and 25 give
			// widths of the whole chart and one third of it.
			level.rightX = (float)(level.volumePercent / maxPercent) * (chartRect.right-chartRect.left) + chartRect.left;
			// Each band starts where the previous one ended, and the first starts at
			// chartRect.top, so the bands stack without gaps.
			level.topY = lastY;
			startValue -= diff;
			level.bottomY = getYPositionByValue(startValue);
			// This is exact equality with maxPercent, so tied bands all get the max colour.
			level.isMax = (level.volumePercent == maxPercent);
			lastY = level.bottomY;
		}
	}
	
	
	@Override
	public void onDrawBackground(Canvas canvas, RectF MainRect, int subCount) {
		super.onDrawBackground(canvas, MainRect, subCount);
		
		if(levelList.size() == 0) return;
		// Bands are drawn only during the subCount 1 background pass, and only after onCalcXY has
		// built them.
		if(subCount != 1) return;
		
		int baseColor = getProperColor(BASE_COLOR_INDEX);
		int currentColor = getProperColor(CURRENT_COLOR_INDEX);
		int maxColor = getProperColor(MAX_COLOR_INDEX);
		
		chartCommonPaint.setTextSize(chartTextSize);
		chartCommonPaint.setTypeface(Typeface.create((String) null, Typeface.BOLD));
		
		int count = (int)settings.get(COUNT_INDEX).value;
		for(int i=0;i<count;i++) {
			VolumePriceLevel level = levelList.get(i);
			// When one band is both current and max, the current colour wins.
			if(level.isCurrent) chartCommonPaint.setSubChartColor(currentColor);
			else if(level.isMax) chartCommonPaint.setSubChartColor(maxColor);
			else chartCommonPaint.setSubChartColor(baseColor);
			
			// Alpha 38 of 255 tints the bar lightly, and the 1 pixel inset at top and bottom
			// separates neighbouring bands; alpha goes back to 255 for the label.
			chartCommonPaint.setSubChartAlpha(38);
			canvas.drawRect(new RectF(chartRect.left, level.topY+1, level.rightX, level.bottomY-1), chartCommonPaint);
			
			chartCommonPaint.setSubChartAlpha(255);
			String str = ChartCommon.getFormattedNumber(level.volumePercent, 2)+MovingAverageCalculator.unscramble("");
			// When rightX exceeds 15% of the chart width, the label is right-aligned inside the
			// bar's end; otherwise it starts at the end. Because ascent is negative, the baseline
			// lands near the band's vertical centre.
			if(level.rightX > (chartRect.right-chartRect.left) * 0.15) {
				canvas.drawText(str, level.rightX-chartCommonPaint.measureText(str), 
						(level.topY+level.bottomY - chartCommonPaint.ascent())/2, chartCommonPaint);
			} else {
				canvas.drawText(str, level.rightX, 
						(level.topY+level.bottomY - chartCommonPaint.ascent())/2, chartCommonPaint);
			}
		}
	}
	
	@Override
	public void onDrawSettingBox(Canvas canvas, float x, float y) {
		labelDrawer.startDraw(canvas, x, y)
				.drawText(ChartWord.VOLUME_BY_PRICE_COUNT.get()+ChartSettingData.decodeString("")+(int)settings.get(COUNT_INDEX).value)
				.finishDraw();
	}

	@Override
	public List<CrosshairInfo> getCrosshairInfo(int index) {
		if(index > endIndex) return super.getCrosshairInfo(index);
		List<CrosshairInfo> result = new ArrayList<CrosshairInfo>();
		result.add(new CrosshairInfo(getTitle()));
		result.get(0).focusTarget = this;
		return result;
	}

	@Override
	public void regulateSettingInfo(List<SettingInfo> settings) {
		super.regulateSettingInfo(settings);
		// Keeps at least one price band so onCalcXY has a band to divide the range into.
		if (settings.get(0).value < 1)
			settings.get(0).value = 1;
	}
	
	
	public static List<SettingInfo> getOriginalDefaultSettingInfo() {
		List<SettingInfo> results = new ArrayList<SettingInfo>();
		// Order must match COUNT_INDEX through MAX_COLOR_INDEX: the band count (default 7) comes
		// first, then the base, current and max colours, each given two colour values.
		results.add(new SettingInfo(ChartWord.VOLUME_BY_PRICE_COUNT.get(), SettingInfo.Type.VALUE, 7, 0, 0, false));
		results.add(new SettingInfo(ChartWord.VOLUME_BY_PRICE_BASE_COLOR.get(), SettingInfo.Type.COLOR, 0, Color.rgb(0, 133, 97), Color.rgb(41, 171, 133), 0, false));
		results.add(new SettingInfo(ChartWord.VOLUME_BY_PRICE_CURRENT_COLOR.get(), SettingInfo.Type.COLOR, 0, Color.rgb(23, 119, 215), Color.rgb(64, 166, 249), 0, false));
		results.add(new SettingInfo(ChartWord.VOLUME_BY_PRICE_MAX_COLOR.get(), SettingInfo.Type.COLOR, 0, Color.rgb(205, 55, 47), Color.rgb(247, 103, 94),	0, false));
		return results;
	}
}
