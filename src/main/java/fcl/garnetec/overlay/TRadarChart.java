/*
 * Marks turning points of the per-bar tradar value with up and down arrows, and shades bars whose
 * tradarTrend is 2. onProcessSnapshotData copies each bar's fields into a RadarPoint list only
 * when isAvailable holds, and onProcessRealtimeData keeps that list in step. onCalcXY compares
 * each visible point's axisIndex with the previous visible one to set its visibility, anchor and
 * colour. onDraw then places an arrow and an axisIndex label there, and onDrawBackground paints
 * the shaded bands. The fields are reused under other names: pointY holds the horizontal centre
 * and pointX the vertical anchor.
 */
package fcl.garnetec.overlay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.R;
import garnetec.setting.SettingInfo;
import net.jalvovia.StreamUtils;

import java.util.ArrayList;
import java.util.List;

public class TRadarChart extends OverlayChart {
	private static final float RANGE_PADDING = 0.2F;
	private static final int LABEL_OFFSET = 3;
	private static final int TEXT_SIZE = 24;
	public static final String SETTING_KEY = SettingInfo.decodeString("");
	
	private ArrayList<RadarPoint> barList = new ArrayList<RadarPoint>();

	private Bitmap upArrowBitmap;
	private Bitmap downArrowBitmap;

	private Rect srcRect;
	private RectF dstRect;
	
	@Override
	protected String getOriginalTitle() {
		return ChartWord.TITLE_TRADAR.get();
	}
	
	@Override
	protected String getOriginalSettingKey() {
		return StreamUtils.decodeString("");
	}
	
	public TRadarChart(ChartView context) {
		super(context);
		upArrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chart_arrow_up_big);
		downArrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chart_arrow_down_big);
		srcRect = new Rect();
		dstRect = new RectF();
	}

	@Override
	public boolean isAvailable() {
		// Requires chart type 1 and the bit with value 2 set in bundleFlag; otherwise the snapshot
		// step leaves barList empty.
		return parent.getChartType() == 1 && (parent.bundleFlag & 2) == 2;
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
	public void onProcessSnapshotData() {
		barList.clear();
		if(!isAvailable()) return;
		
		for(int i=0;i<valueInfoList.size();i++) {
			RadarPoint info = new RadarPoint(this);
			// Fields are reused as named: open goes to angle, high to radius, low to maxValue,
			// close to value, tradar to axisIndex and tradarTrend to fillColor.
			info.angle = valueInfoList.get(i).open;
			info.radius = valueInfoList.get(i).high;
			info.maxValue = valueInfoList.get(i).low;
			info.value = valueInfoList.get(i).close;
			info.axisIndex = valueInfoList.get(i).tradar;
			info.fillColor = valueInfoList.get(i).tradarTrend;
			barList.add(info);
		}
	}

	@Override
	public void onProcessRealtimeData(boolean isNewData, boolean isDataOverInSnapshot) {
		if(isNewData) barList.add(new RadarPoint(this));
		if(isDataOverInSnapshot) barList.remove(0);
		
		// barList is indexed by the last index of valueInfoList, so both lists must have the same
		// length after the add or remove above.
		int length = valueInfoList.size()-1;
		RadarPoint info = barList.get(length);
		info.angle = valueInfoList.get(length).open;
		info.radius = valueInfoList.get(length).high;
		info.maxValue = valueInfoList.get(length).low;
		info.value = valueInfoList.get(length).close;
		info.axisIndex = valueInfoList.get(length).tradar;
		info.fillColor = valueInfoList.get(length).tradarTrend;
	}
	
	@Override
	public void updateMaxMinValue(int id, int begin, float indexFraction) {
		super.updateMaxMinValue(id, begin, indexFraction);
		
		for(int i=startIndex;i<=endIndex;i++) {
			maxMin.apply(valueInfoList.get(i).high);
			maxMin.apply(valueInfoList.get(i).low);
		}
		// Pads by a tenth of the range on each side: min 100 and max 120 give a padding of 2 and a
		// range of 98 to 122.
		double padding = (maxMin.max - maxMin.min)/2*RANGE_PADDING;
		maxMin.max += padding;
		maxMin.min -= padding;
	}
	
	
	@Override
	public void onCalcXY(RectF MainRect) {
		super.onCalcXY(MainRect);

		RadarPoint lastInfo = null;

		// lastInfo restarts at null on every call, so the first visible bar is never marked,
		// whatever the bar before startIndex held.
		int count = endIndex-startIndex+1;
		for(int i=0;i<count;i++) {
			RadarPoint info = barList.get(startIndex+i);
			
			info.pointY = chartRect.left+candleWidth*(i+0.5F-indexFraction);

			// An axisIndex higher than the previous visible bar's anchors an up arrow at the low
			// (maxValue), a lower one anchors a down arrow at the high (radius); equal values and
			// -1 hide the point.
			if(lastInfo == null || info.axisIndex == -1){
				info.visible = false;
			}
			else if(lastInfo.axisIndex < info.axisIndex){
				info.pointX = getYPositionByValue(info.maxValue);
				// pointIndex stores the theme colour, and onDraw later compares it with upColor to
				// choose which arrow to draw.
				info.pointIndex = parent.getChartTheme().upColor;
				info.visible = true;
			}
			else if(lastInfo.axisIndex > info.axisIndex){
				info.pointX = getYPositionByValue(info.radius);
				info.pointIndex = parent.getChartTheme().downColor;
				info.visible = true;
			}
			else {
				info.visible = false;
			}
			
			lastInfo = info;
		}
	}
	

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		chartCommonPaint.setTextSize(TEXT_SIZE);
		chartCommonPaint.setTextAlign(Paint.Align.CENTER);
		for(int i=startIndex;i<=endIndex;i++) {
			RadarPoint info = barList.get(i);
			if (!info.visible) continue;
			
			chartCommonPaint.setSubChartColor(info.pointIndex);

			if(info.pointIndex == parent.getChartTheme().upColor){
				srcRect.set(0, 0, upArrowBitmap.getWidth(), upArrowBitmap.getHeight());
				// Scales the arrow to one candle wide and keeps its aspect ratio: a 40x60 bitmap
				// with candleWidth 20 becomes 20x30.
				dstRect.set(0, 0, candleWidth, upArrowBitmap.getHeight() * candleWidth / upArrowBitmap.getWidth());
				// Canvas y grows downward, so the up arrow sits LABEL_OFFSET below the low with
				// its label under it; ascent is negative, so subtracting it pushes the baseline
				// down by the text height.
				float y = info.pointX + LABEL_OFFSET;
				// dstRect starts at the origin, so translating first centres the bitmap on the
				// bar, and the reverse translate restores the canvas for the text and for later
				// bars.
				canvas.translate(info.pointY - dstRect.right / 2, y);
				canvas.drawBitmap(upArrowBitmap , srcRect, dstRect, chartCommonPaint);
				canvas.translate(-(info.pointY - dstRect.right / 2), -y);
				canvas.drawText("" + info.axisIndex, info.pointY, y + dstRect.bottom + LABEL_OFFSET - chartCommonPaint.ascent(), chartCommonPaint);
			}
			else{
				srcRect.set(0, 0, downArrowBitmap.getWidth(), downArrowBitmap.getHeight());
				dstRect.set(0, 0, candleWidth, downArrowBitmap.getHeight() * candleWidth / downArrowBitmap.getWidth());
				// The down arrow ends LABEL_OFFSET above the high, and the label baseline above it
				// is lifted by the descent so the text clears the arrow.
				float y = info.pointX - LABEL_OFFSET - dstRect.bottom;
				canvas.translate(info.pointY - dstRect.right / 2, y);
				canvas.drawBitmap(downArrowBitmap, srcRect, dstRect, chartCommonPaint);
				canvas.translate(-(info.pointY - dstRect.right / 2), -y);
	      canvas.drawText("" + info.axisIndex, info.pointY, y - LABEL_OFFSET - chartCommonPaint.descent(), chartCommonPaint);
			}
		}
	}
	
	@Override
	public void onDrawBackground(Canvas canvas, RectF MainRect, int subCount) {
		super.onDrawBackground(canvas, MainRect, subCount);
		
		// Only the first background pass shades bars, and it relies on onCalcXY having already set
		// pointY.
		if(subCount != 0) return;
		chartCommonPaint.setSubChartColor(Color.rgb(0xF2, 0xF2, 0xF2));
		
		for(int i=startIndex;i<=endIndex;i++) {
			RadarPoint info = barList.get(i);
			// Only bars whose copied tradarTrend equals 2 get a full-height grey band one candle
			// wide.
			if (info.fillColor != 2) continue;
			
			canvas.drawRect(info.pointY-candleWidth/2, MainRect.top, info.pointY+candleWidth/2, MainRect.bottom, chartCommonPaint);			
		}
	}
	
	@Override
	public void onDrawSettingBox(Canvas canvas, float x, float y) {
		labelDrawer.startDraw(canvas, x, y)
				.drawBitmap(upArrowBitmap)
				.drawBitmap(downArrowBitmap)
				.drawText(ChartWord.TITLE_TRADAR.get())
				.finishDraw();
	}
}
