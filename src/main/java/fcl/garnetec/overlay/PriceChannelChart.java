/*
 * Draws a price channel over the main chart: for each bar, the highest high and lowest low of the
 * preceding period bars (not counting the bar itself), plus their midpoint. onProcessSnapshotData
 * builds one DataInfo per entry of valueInfoList, and onProcessRealtimeData keeps that list in
 * step as bars are appended or the oldest is dropped, so index i in dataList matches bar i.
 * updateMaxMinValue widens the shared range, onCalcXY turns the values into pixels for
 * startIndex..endIndex, and onDraw and getCrosshairInfo read those results.
 */
package fcl.garnetec.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import garnetec.setting.SettingInfo;
import fcl.garnetec.setting.view.ToolBoxPopup;

import java.util.ArrayList;
import java.util.List;

public class PriceChannelChart extends OverlayChart {
	/**
	 * Positions in settings; they match the order in which getOriginalDefaultSettingInfo builds
	 * the entries.
	 */
	private static final int PERIOD_INDEX = 0;
	private static final int UPPER_COLOR_INDEX = 1;
	private static final int CENTER_COLOR_INDEX = 2;
	private static final int LOWER_COLOR_INDEX = 3;
	
	public static final String SETTING_KEY = ToolBoxPopup.decryptString("");

	private ArrayList<DataInfo> dataList = new ArrayList<DataInfo>();
	/**
	 * 繪圖使用資訊
	 */
	public static class DataInfo {
		public float x;
		public float topY;
		public float midY;
		public float botY;
		public double top;
		public double bot;
		public double mid;
	}

	@Override
	protected String getOriginalTitle() {
		return ChartWord.TITLE_PRICE_CHANNLEL.get();
	}

	@Override
	protected String getOriginalSettingKey() {
		return CrosshairInfo.decodeString("");
	}

	public PriceChannelChart(ChartView context) {
		super(context);
	}

	@Override
	public void onProcessSnapshotData() {
		dataList.clear();
		for(int i=0;i<valueInfoList.size();i++) {
			DataInfo info = new DataInfo();
			// With period 5, bar 5 is the first bar filled: j=0 reads bar 4 and j=1..4 read bars
			// 3, 2, 1 and 0, so the window is the five bars before i.
			if(i >= settings.get(PERIOD_INDEX).value) {
				info.top = valueInfoList.get(i-1).high;
				info.bot = valueInfoList.get(i-1).low;
				for(int j=1;j<settings.get(PERIOD_INDEX).value;j++) {
					info.top = Math.max(info.top, valueInfoList.get(i-j-1).high);
					info.bot = Math.min(info.bot, valueInfoList.get(i-j-1).low);
				}
				info.mid = (info.top + info.bot) / 2;
			}
			dataList.add(info);
		}
	}

	@Override
	public void onProcessRealtimeData(boolean isNewData, boolean isDataOverInSnapshot) {
		// These mirror the same append or drop in valueInfoList, which keeps both lists the same
		// length so that the last index refers to the same bar in each.
		if(isNewData) dataList.add(new DataInfo());
		if(isDataOverInSnapshot) dataList.remove(0);
		
		// Only the newest entry is recomputed, because every older entry's window lies entirely
		// before it.
		int length = dataList.size()-1;
		DataInfo info = dataList.get(length);
		if(length < settings.get(PERIOD_INDEX).value) return;
		info.top = valueInfoList.get(length-1).high;
		info.bot = valueInfoList.get(length-1).low;
		for(int j=1;j<settings.get(PERIOD_INDEX).value;j++) {
			info.top = Math.max(info.top, valueInfoList.get(length-j-1).high);
			info.bot = Math.min(info.bot, valueInfoList.get(length-j-1).low);
		}
		info.mid = (info.top + info.bot) / 2;
	}
	
	@Override
	public void updateMaxMinValue(int id, int begin, float indexFraction) {
		super.updateMaxMinValue(id, begin, indexFraction);
		for(int i=startIndex;i<=endIndex;i++) {
			// Unfilled entries are skipped so their zero prices do not stretch the range down to
			// 0.
			if(i < settings.get(PERIOD_INDEX).value) continue;
			maxMin.apply(dataList.get(i).top);
			maxMin.apply(dataList.get(i).bot);
		}
	}
	
	@Override
	public void onCalcXY(RectF MainRect) {
		super.onCalcXY(MainRect);
		for(int i=startIndex;i<=endIndex;i++) {
			DataInfo info = dataList.get(i);
			// Centres the point in its candle slot: with candleWidth 10, indexFraction 0 and i =
			// startIndex + 2, x = left + 25.
			info.x = chartRect.left+candleWidth*(i-startIndex+0.5F-indexFraction);
			info.topY = getYPositionByValue(info.top);
			info.midY = getYPositionByValue(info.mid);
			info.botY = getYPositionByValue(info.bot);
		}
	}
	
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The loop stops before endIndex because each pass draws the segment from bar i to bar
		// i+1.
		for(int i=startIndex;i<endIndex;i++) {
			if(i < settings.get(PERIOD_INDEX).value) continue;
			DataInfo info1 = dataList.get(i);
			DataInfo info2 = dataList.get(i+1);
			
			chartCommonPaint.setSubChartColor(getProperColor(UPPER_COLOR_INDEX));
			chartCommonPaint.setStrokeWidth(settings.get(UPPER_COLOR_INDEX).width);
			canvas.drawLine(info1.x, info1.topY, info2.x, info2.topY, chartCommonPaint);
			
			chartCommonPaint.setSubChartColor(getProperColor(CENTER_COLOR_INDEX));
			chartCommonPaint.setStrokeWidth(settings.get(CENTER_COLOR_INDEX).width);
			canvas.drawLine(info1.x, info1.midY, info2.x, info2.midY, chartCommonPaint);
			
			chartCommonPaint.setSubChartColor(getProperColor(LOWER_COLOR_INDEX));
			chartCommonPaint.setStrokeWidth(settings.get(LOWER_COLOR_INDEX).width);
			canvas.drawLine(info1.x, info1.botY, info2.x, info2.botY, chartCommonPaint);
		}
	}

	
	@Override
	public void onDrawSettingBox(Canvas canvas, float x, float y) {
		labelDrawer.startDraw(canvas, x, y)
				.drawText(CrosshairInfo.decodeString("")+(int)settings.get(PERIOD_INDEX).value)
				.drawColor(getProperColor(UPPER_COLOR_INDEX)).drawText(ChartWord.UPPER_LIMIT.get())
				.drawColor(getProperColor(CENTER_COLOR_INDEX)).drawText(ChartWord.CENTER_LINE.get())
				.drawColor(getProperColor(LOWER_COLOR_INDEX)).drawText(ChartWord.LOWER_LIMIT.get())
				.finishDraw();
	}

	@Override
	public List<CrosshairInfo> getCrosshairInfo(int index) {
		// Indexes past the visible range go to the base class before dataList is read.
		if (index > endIndex)
			return super.getCrosshairInfo(index);
		DataInfo info = dataList.get(index);
		int period = (int) settings.get(PERIOD_INDEX).value;
		List<CrosshairInfo> result = new ArrayList<CrosshairInfo>();
		// title
		result.add(new CrosshairInfo(getTitle()));
		// upper limit
		result.add(new CrosshairInfo(ChartWord.UPPER_LIMIT.get(), index < period ? ToolBoxPopup.decryptString("") : parent
				.getOverlayFormattedNumber(info.top, true)));
		
		// center line
		result.add(new CrosshairInfo(ChartWord.CENTER_LINE.get(), 
				index < period ? CrosshairInfo.decodeString("") : parent.getOverlayFormattedNumber(info.mid, true)));
		
		// lower limit
		result.add(new CrosshairInfo(ChartWord.LOWER_LIMIT.get(), index < period ? ToolBoxPopup.decryptString("") : parent
				.getOverlayFormattedNumber(info.bot, true)));
		
		// to highlight title
		result.get(0).focusTarget = this;
		return result;
	}

	@Override
	public void regulateSettingInfo(List<SettingInfo> settings) {
		super.regulateSettingInfo(settings);
		// The clamp stops a period of 0, which would let bar 0 qualify and read valueInfoList at
		// index -1.
		if (settings.get(0).value < 1)
			settings.get(0).value = 1;
	}
	
	public static List<SettingInfo> getOriginalDefaultSettingInfo() {
		// Order must match the *_INDEX constants: the period (default 5) comes first, then the
		// upper, centre and lower line styles.
		List<SettingInfo> results = new ArrayList<SettingInfo>();
		results.add(new SettingInfo(ChartWord.PERIOD.get(), SettingInfo.Type.VALUE, 5, 0, 0, false));
		results.add(new SettingInfo(ChartWord.UPPER_LIMIT.get(), SettingInfo.Type.LINE, 0, Color.rgb(85, 197, 99), 3, false));
		results.add(new SettingInfo(ChartWord.CENTER_LINE.get(), SettingInfo.Type.LINE, 0, Color.rgb(204, 204, 204), 3, false));
		results.add(new SettingInfo(ChartWord.LOWER_LIMIT.get(), SettingInfo.Type.LINE, 0, Color.rgb(85, 197, 99), 3, false));
		return results;
	}
}
