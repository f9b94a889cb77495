/*
 * Draws the stockForeignAccTrans, stockOrganAccTrans and stockIndividualAccTrans series as three
 * lines in one sub-chart. Each line is scaled to its own visible range rather than to the shared
 * maxMin. onProcessSnapshotData and onProcessRealtimeData keep the three point lists the same
 * length as valueInfoList and in the same order. updateMaxMinValue must run before onCalcXY,
 * because onCalcXY reads the per-series min and max fields that updateMaxMinValue computes. onDraw
 * then joins neighbouring points in each list, skipping any segment that touches a Long.MIN_VALUE
 * sample, and getCrosshairInfo reports all three values at one index.
 */
package fcl.garnetec.foreigninvest;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import fcl.garnetec.ChartCommon;
import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.library.MovingAverageCalculator;
import fcl.garnetec.library.SubChartLabelDrawer;
import garnetec.setting.ChartTheme;
import garnetec.setting.SettingInfo;

import java.util.ArrayList;
import java.util.List;

public class ForeignOrganTrendChart extends FOIChart {
	public static final String SETTING_KEY = ChartTheme.decode("");
	
	private static final int FOREIGN_INDEX = 0;
	private static final int ORGAN_INDEX = 1;
	private static final int INDIV_INDEX = 2;
	
	/**
	 * The three lists run in parallel: index i in each one comes from valueInfoList entry i.
	 */
	private ArrayList<ForeignOrganTrendPoint> foreignPoints = new ArrayList<ForeignOrganTrendPoint>();
	private ArrayList<ForeignOrganTrendPoint> organPoints = new ArrayList<ForeignOrganTrendPoint>();
	private ArrayList<ForeignOrganTrendPoint> indivPoints = new ArrayList<ForeignOrganTrendPoint>();
	/**
	 * Per-series ranges for the visible window, recomputed by updateMaxMinValue and read by
	 * onCalcXY.
	 */
	private double foreignMax;
	private double foreignMin;
	private double organMax;
	private double organMin;
	private double indivMax;
	private double indivMin;
	
	public ForeignOrganTrendChart(ChartView parent) {
		super(parent);
		// Value-line text is turned off, because the lines are placed by their own ranges rather
		// than by the inherited maxMin.
		this.drawValueLineText = false;
	}

	@Override
	public void updateMaxMinValue(final int scalePrecision, final int leftRightScalePrecision, final float valueLineWidth) {
		super.updateMaxMinValue(scalePrecision, leftRightScalePrecision, valueLineWidth);

		// The bounds are reset to opposite extremes on each call, so the first real value replaces
		// them. A series with no visible data keeps these extremes.
		foreignMax = indivMax = organMax = -99999999999.0;
		foreignMin = indivMin = organMin = 99999999999.0;
		
		// The three series are scanned separately, so a sample missing in one series does not
		// affect the range of the others.
		for (int i = startIndex; i <= endIndex; i++) {
			if (i < foreignPoints.size() && foreignPoints.get(i).value != Long.MIN_VALUE) {
				foreignMax = Math.max(foreignMax, foreignPoints.get(i).value);
				foreignMin = Math.min(foreignMin, foreignPoints.get(i).value);
			}
			
			if (i < organPoints.size() && organPoints.get(i).value != Long.MIN_VALUE) {
				organMax = Math.max(organMax, organPoints.get(i).value);
				organMin = Math.min(organMin, organPoints.get(i).value);
			}
			
			
			if (i < indivPoints.size() && indivPoints.get(i).value != Long.MIN_VALUE) {
				indivMax = Math.max(indivMax, indivPoints.get(i).value);
				indivMin = Math.min(indivMin, indivPoints.get(i).value);
			}
		}
	}

	@Override
	public void onCalcXY(RectF labelRect) {
		super.onCalcXY(labelRect);

		// All three lists are read at startIndex + i, so each of them must be at least endIndex +
		// 1 long. The three series share the same x at each index.
		int count = endIndex - startIndex + 1;
		for (int i = 0; i < count; i++) {
			ForeignOrganTrendPoint p = foreignPoints.get(startIndex + i);
			p.xPos = chartRect.left + candleWidth * (i + 0.5f - indexFraction);
			p.yPos = getYPositionByCustomValue(p.value, foreignMax, foreignMin);
			
			p = organPoints.get(startIndex + i);
			p.xPos = chartRect.left + candleWidth * (i + 0.5f - indexFraction);
			p.yPos = getYPositionByCustomValue(p.value, organMax, organMin);
			
			p = indivPoints.get(startIndex + i);
			p.xPos = chartRect.left + candleWidth * (i + 0.5f - indexFraction);
			p.yPos = getYPositionByCustomValue(p.value, indivMax, indivMin);
		}
	}

	/**
	 * Maps value linearly so that max sits at chartRect.top and min at chartRect.bottom. For
	 * example, with top 0, bottom 100, max 50 and min -50, a value of 0 gives (50 - 0) / 100 × 100
	 * = 50. When max equals min, the method returns the vertical centre, which avoids a division
	 * by zero.
	 */
	public float getYPositionByCustomValue(double value, double max, double min) {
		if (max == min)
			return (chartRect.top + chartRect.bottom)/2;
		
		float y = (float)((max - value) / (max - min)) * (chartRect.bottom - chartRect.top) + chartRect.top;
		return y;
	}

	@Override
	public void onProcessSnapshotData() {
		// All three lists are cleared before the availability check, so an unavailable chart keeps
		// no stale points.
		foreignPoints.clear();
		organPoints.clear();
		indivPoints.clear();
		
		if (!isAvailable())
			return;

		// Each valueInfoList entry adds one point to each list, which keeps the lists parallel.
		for (int i = 0; i < valueInfoList.size(); i++) {
			ForeignOrganTrendPoint p = new ForeignOrganTrendPoint(this);
			p.value = valueInfoList.get(i).stockForeignAccTrans;
			foreignPoints.add(p);
			
			p = new ForeignOrganTrendPoint(this);
			p.value = valueInfoList.get(i).stockOrganAccTrans;
			organPoints.add(p);
			
			p = new ForeignOrganTrendPoint(this);
			p.value = valueInfoList.get(i).stockIndividualAccTrans;
			indivPoints.add(p);
		}
	}

	@Override
	public void onProcessRealtimeData(boolean addNew, boolean removeLastFromStartIndex) {
		// The lists are grown and trimmed together so that one index still names the same entry in
		// each. Only the last entry is then refreshed from valueInfoList.
		if (addNew) {
			foreignPoints.add(new ForeignOrganTrendPoint(this));
			organPoints.add(new ForeignOrganTrendPoint(this));
			indivPoints.add(new ForeignOrganTrendPoint(this));
		}

		if (removeLastFromStartIndex) {
			foreignPoints.remove(0);
			organPoints.remove(0);
			indivPoints.remove(0);
		}

		int index = valueInfoList.size() - 1;
		ForeignOrganTrendPoint p = foreignPoints.get(index);
		p.value = valueInfoList.get(index).stockForeignAccTrans;
		p = organPoints.get(index);
		p.value = valueInfoList.get(index).stockOrganAccTrans;
		p = indivPoints.get(index);
		p.value = valueInfoList.get(index).stockIndividualAccTrans;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Anti-aliasing is set on the shared paint and left on after this method returns.
		chartCommonPaint.setAntiAlias(true);
		
		chartCommonPaint.setSubChartColor(getProperColor(FOREIGN_INDEX));
		chartCommonPaint.setStrokeWidth(settings.get(FOREIGN_INDEX).width);

		// The series are drawn in the order foreign, organ and individual, so a later line covers
		// an earlier one where they cross. Each line takes its colour and width from its own
		// settings entry.
		for (int i = startIndex; i <= endIndex - 1; i++) {
			ForeignOrganTrendPoint p1 = foreignPoints.get(i);
			ForeignOrganTrendPoint p2 = foreignPoints.get(i + 1);

			if (p1.value != Long.MIN_VALUE && p2.value != Long.MIN_VALUE) {
				canvas.drawLine(p1.xPos, p1.yPos, p2.xPos, p2.yPos, chartCommonPaint);
			}
		}
		
		
		chartCommonPaint.setSubChartColor(getProperColor(ORGAN_INDEX));
		chartCommonPaint.setStrokeWidth(settings.get(ORGAN_INDEX).width);

		for (int i = startIndex; i <= endIndex - 1; i++) {
			ForeignOrganTrendPoint p1 = organPoints.get(i);
			ForeignOrganTrendPoint p2 = organPoints.get(i + 1);

			if (p1.value != Long.MIN_VALUE && p2.value != Long.MIN_VALUE) {
				canvas.drawLine(p1.xPos, p1.yPos, p2.xPos, p2.yPos, chartCommonPaint);
			}
		}
		
		chartCommonPaint.setSubChartColor(getProperColor(INDIV_INDEX));
		chartCommonPaint.setStrokeWidth(settings.get(INDIV_INDEX).width);

		for (int i = startIndex; i <= endIndex - 1; i++) {
			ForeignOrganTrendPoint p1 = indivPoints.get(i);
			ForeignOrganTrendPoint p2 = indivPoints.get(i + 1);

			if (p1.value != Long.MIN_VALUE && p2.value != Long.MIN_VALUE) {
				canvas.drawLine(p1.xPos, p1.yPos, p2.xPos, p2.yPos, chartCommonPaint);
			}
		}
	}

	@Override
	protected String getOriginalTitle() {
		return ChartWord.TITLE_FOI_TREND.get();
	}

	@Override
	public void onDrawSettingBox(Canvas canvas, float left, float bottom) {
		// Legend order and colours match the settings indexes used in onDraw.
		SubChartLabelDrawer drawer = labelDrawer
				.startDraw(canvas, left, bottom)
				.drawMultipleChartId(multipleChartId)
				.drawColor(getProperColor(FOREIGN_INDEX))
				.drawText(ChartWord.FOREIGN.get())
				.drawColor(getProperColor(ORGAN_INDEX))
				.drawText(ChartWord.ORGAN.get())
				.drawColor(getProperColor(INDIV_INDEX))
				.drawText(ChartWord.INDIV.get());

		drawer.finishDraw();
	}

	@Override
	public List<CrosshairInfo> getCrosshairInfo(int index) {
		if (index > endIndex)
			return super.getCrosshairInfo(index);

		List<CrosshairInfo> list = new ArrayList<CrosshairInfo>();

		// The first entry holds only the title. One entry per series follows it, showing fixed
		// decoded text for a missing value or ChartCommon.getFormattedNumber otherwise.
		list.add(new CrosshairInfo(getTitle()));

		ForeignOrganTrendPoint p = foreignPoints.get(index);
		if (p.value == Long.MIN_VALUE) {
			list.add(new CrosshairInfo(ChartWord.FOREIGN.get(), MovingAverageCalculator.decode("")));
		}
		else {
			list.add(new CrosshairInfo(ChartWord.FOREIGN.get(), ChartCommon.getFormattedNumber(p.value)));
		}
		
		p = organPoints.get(index);
		if (p.value == Long.MIN_VALUE) {
			list.add(new CrosshairInfo(ChartWord.ORGAN.get(), ChartTheme.decode("")));
		}
		else {
			list.add(new CrosshairInfo(ChartWord.ORGAN.get(), ChartCommon.getFormattedNumber(p.value)));
		}
		
		p = indivPoints.get(index);
		if (p.value == Long.MIN_VALUE) {
			list.add(new CrosshairInfo(ChartWord.INDIV.get(), MovingAverageCalculator.decode("")));
		}
		else {
			list.add(new CrosshairInfo(ChartWord.INDIV.get(), ChartCommon.getFormattedNumber(p.value)));
		}

		return list;
	}

	/**
	 * The three entries must stay in FOREIGN_INDEX, ORGAN_INDEX and INDIV_INDEX order: red,
	 * rgb(0,128,0) green and blue.
	 */
	public static List<SettingInfo> getOriginalDefaultSettingInfo() {
		ArrayList<SettingInfo> list = new ArrayList<SettingInfo>();

		list.add(new SettingInfo(ChartWord.FOREIGN.get(), SettingInfo.Type.LINE, 0, Color.rgb(255, 0, 0), 2, false));
		list.add(new SettingInfo(ChartWord.ORGAN.get(), SettingInfo.Type.LINE, 0, Color.rgb(0, 128, 0), 2, false));
		list.add(new SettingInfo(ChartWord.INDIV.get(), SettingInfo.Type.LINE, 0, Color.rgb(0, 0, 255), 2, false));

		return list;
	}

	@Override
	protected String getOriginalSettingKey() {
		return ChartTheme.decode("");
	}
}
