/*
 * Draws a family of moving-average lines of the close price over the price area, with periods
 * first, first + interval and so on, one line per count. onProcessSnapshotData sets the periods on
 * a MovingAverageCalculator and stores its per-candle points in movingPoints.
 * onProcessRealtimeData lets the calculator update that list on each tick. onCalcXY turns the
 * visible points into pixel coordinates, which onDraw joins. The snapshot step has to run first,
 * since only it sets the periods and first fills movingPoints.
 */
package fcl.garnetec.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.library.MovingAverageCalculator;
import fcl.garnetec.library.MovingPoint;
import garnetec.setting.SettingInfo;

import java.util.ArrayList;
import java.util.List;

import yuku.ambilwarna.e;

@SuppressWarnings("WeakerAccess")
public class MeshChart extends OverlayChart {
	public static final String SETTING_KEY = SettingInfo.unscramble("");
	private static final int ZERO = 0;
	private static final int ONE = 1;
	private static final int TWO = 2;
	
	private MovingAverageCalculator mac = new MovingAverageCalculator();
	private List<MovingPoint> movingPoints;
	
	public MeshChart( ChartView parent ) {
		super( parent );
	}
	
	@Override
	public void regulateSettingInfo( List<SettingInfo> result ) {
		super.regulateSettingInfo( result );
		if ( result.get( ZERO ).value < 1 ) {
			result.get( ZERO ).value = 1;
		}
		if ( result.get( ONE ).value < 1 ) {
			result.get( ONE ).value = 1;
		}
		if ( result.get( TWO ).value < 1 ) {
			result.get( TWO ).value = 1;
		} else if ( result.get( TWO ).value > 99 ) {
			result.get( TWO ).value = 99;
		}
	}

	/**
	 * Index order matters: 0 is the first period carrying the shared line style, 1 the interval
	 * and 2 the count, as read by the rest of the class.
	 */
	public static List<SettingInfo> getOriginalDefaultSettingInfo() {
		List<SettingInfo> output = new ArrayList<>();
		output.add( new SettingInfo(
				e.M(""),
				SettingInfo.Type.VALUE_LINE,
				5, // First Value
				Color.rgb( 44, 255, 0 ), // Line Color
				2, // Line Width
				false // Set to dash line "Style"
		) );
		output.add( new SettingInfo(
				ChartWord.INTERVAL.get(),
				SettingInfo.Type.VALUE,
				1, // Increment
				0,
				0,
				false
		) );
		output.add( new SettingInfo(
				ChartWord.COUNT.get(),
				SettingInfo.Type.VALUE,
				15, // Max count
				0,
				0,
				false
		) );
		return output;
	}
	
	@Override protected String getOriginalTitle() {
		return ChartWord.TITLE_MESH.get();
	}

	@Override protected String getOriginalSettingKey() {
		return SettingInfo.unscramble("");
	}
	
	@Override public void onDraw( Canvas canvas ) {
		super.onDraw( canvas );
		chartCommonPaint.setSubChartColor( getProperColor( 0 ) );
		chartCommonPaint.setStrokeWidth( settings.get( 0 ).width );

		// Each pass draws the segment from candle i to i + 1 for every line; a segment is skipped
		// when either end's average is NaN, so a line begins only where its average exists.
		for ( int i = startIndex; i < endIndex; ++i ) {
			MovingPoint a = movingPoints.get( i );
			MovingPoint b = movingPoints.get( i + 1 );
			for ( int j = 0; j < a.averages.length; ++j ) {
				if ( !Double.isNaN( a.averages[ j ] ) && !Double.isNaN( b.averages[ j ] ) ) {
					canvas.drawLine( a.scale, a.floatAverages[ j ], b.scale, b.floatAverages[ j ], chartCommonPaint );
				}
			}
		}
	}

	@Override public void onCalcXY( RectF chartRect ) {
		super.onCalcXY( chartRect );
		
		// Inclusive of endIndex because onDraw reads point i + 1. With candleWidth 10 and
		// indexFraction 0, the first visible candle is centred at left + 5 and the next at left +
		// 15.
		for ( int i = startIndex; i <= endIndex; ++i ) {
			MovingPoint mp = movingPoints.get( i );
			mp.scale = this.chartRect.left + candleWidth * ( i - startIndex + 0.5f - indexFraction );
			for ( int j = 0; j < mp.averages.length; ++j ) {
				if ( Double.isNaN( mp.averages[ j ] ) ) {
					mp.floatAverages[ j ] = Float.NaN;
				} else {
					mp.floatAverages[ j ] = getYPositionByValue( mp.averages[ j ] );
				}
			}
		}
	}
	
	@Override public List<CrosshairInfo> getCrosshairInfo( int index ) {
		if ( index > endIndex ) {
			return super.getCrosshairInfo( index );
		}

		// Within the drawn range only a title row is returned, with this chart as the focus
		// target; indices past endIndex go to the base class.
		List<CrosshairInfo> result = new ArrayList<>();
		result.add( new CrosshairInfo( getTitle() ) );
		result.get( 0 ).focusTarget = this;
		return result;
	}

	@Override public void updateMaxMinValue( int rectLeft, int rectRight, float stepWidth ) {
		super.updateMaxMinValue( rectLeft, rectRight, stepWidth );
		maxMin.apply( mac.getMaxMin( startIndex, endIndex ) );
	}

	/**
	 * First period plus interval times count, minus one: the defaults 5, 1 and 15 give 5 + 15 - 1
	 * = 19.
	 */
	@Override public int getUnavailableStartIndex() {
		return (int)settings.get( ZERO ).value + (int)settings.get( ONE ).value *
				   (int)settings.get( TWO ).value - 1;
	}

	@Override public void onProcessSnapshotData() {
		// One period per line: with defaults 5, 1 and 15 the periods are 5, 6, up to 19.
		int[] periods = new int[ (int)settings.get( TWO ).value ];
		for ( int i = 0; i < periods.length; ++i ) {
			periods[ i ] = (int)( settings.get( ZERO ).value + settings.get( ONE ).value * i );
		}
		
		mac.setPeriods( periods );
		
		double[] values = new double[ valueInfoList.size() ];
		for ( int i = 0; i < values.length; ++i ) {
			values[ i ] = valueInfoList.get( i ).close;
		}
		movingPoints = mac.computeMovingAverages( values );
	}

	@Override public void onProcessRealtimeData( boolean willAddData, boolean willRemoveData ) {
		// Only the latest close is passed; the calculator works from the periods and history it
		// holds from the last snapshot.
		movingPoints = mac.appendValue( willAddData, willRemoveData, valueInfoList.get( valueInfoList.size() - 1 ).close );
	}

	@Override public void onDrawSettingBox( Canvas canvas, float left, float top ) {
		StringBuilder sb = new StringBuilder();
		sb.append( ChartWord.TITLE_MESH.get() ).append( SettingInfo.unscramble("") ).append( (int)settings.get( ZERO ).value ).append( e.M("") )
						.append( (int)settings.get( ONE ).value ).append( SettingInfo.unscramble("") ).append( (int)settings.get( TWO ).value ).append( e.M("") );

		labelDrawer.startDraw( canvas, left, top ).drawText( sb.toString() ).finishDraw();
	}
}
