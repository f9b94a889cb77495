/*
 * Computes and draws up to eight moving-average lines of the close price. All lines share one
 * averaging type chosen by setting 0 (simple, weighted, exponential or smoothed), and each takes
 * its own period from settings 1 to 8, where a period of 0 turns the line off. The values list
 * holds one MovingAverageData per candle, aligned with valueInfoList: onProcessSnapshotData
 * rebuilds it in full, and onProcessRealtimeData adds, drops or recomputes only the newest entry.
 * onCalcXY stores pixel positions for the visible range, which onDraw then reads. onDraw,
 * updateMaxMinValue and getCrosshairInfo all pass over each line's first period - 1 candles.
 */
package fcl.garnetec.overlay;

import android.graphics.Canvas;
import android.graphics.RectF;

import fcl.garnetec.ChartCommon;
import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.library.MovingAverageCalculator;
import garnetec.setting.SettingInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class MovingAverageLine extends OverlayChart {

	public static final String SETTING_KEY = MovingAverageCalculator.unscramble("");
	private static final int MODE_SIMPLE = 0;
	private static final int MODE_WEIGHTED = 1;
	private static final int MODE_EXPONENTIAL = 2;
	private static final int MODE_SMOOTHED = 3;
	private static final int FIRST_INDEX = 0;
	/**
	 * Number of line settings after the type setting; every loop reads settings i + 1 for i below
	 * this count, so the settings must hold exactly this many lines after index 0.
	 */
	private static final int MA_COUNT = 8;

	/**
	 * One entry per candle, indexed like valueInfoList; each entry keeps a value and a pixel
	 * position for every line.
	 */
	private ArrayList<MovingAverageData> values = new ArrayList<>();

	/**
	 * Index 0 is the type selector and indices 1 to 8 are the lines; the last three default to
	 * period 0, so only five lines are drawn until the user sets them.
	 */
	public static List<SettingInfo> getOriginalDefaultSettingInfo() {
		List<SettingInfo> output = new ArrayList<>();

		output.add( new SettingInfo( ChartWord.TYPE.get(), new String[] {
				ChartWord.SIMPLE.get(),
				ChartWord.WEIGHTED.get(),
				ChartWord.EXPONENTIAL.get(),
				ChartWord.SMOOTHED.get()
		} ) );

		output.add( new SettingInfo(
				MovingAverageCalculator.unscramble(""),
				SettingInfo.Type.VALUE_LINE,
				5, // First Value
				ChartCommon.MA_LINE_COLOR_01, // Line Color
				2, // Line Width
				false // Set to dash line "Style"
				) );
		output.add( new SettingInfo(
				MovingAverageCalculator.unscramble(""),
				SettingInfo.Type.VALUE_LINE,
				10, // Second Value
				ChartCommon.MA_LINE_COLOR_02, // Line Color
				2, // Line Width
				false // Set to dash line "Style"
		) );
		output.add( new SettingInfo(
				MovingAverageCalculator.unscramble(""),
				SettingInfo.Type.VALUE_LINE,
				20, // Third Value
				ChartCommon.MA_LINE_COLOR_03, // Line Color
				2, // Line Width
				false // Set to dash line "Style"
		) );
		output.add( new SettingInfo(
				MovingAverageCalculator.unscramble(""),
				SettingInfo.Type.VALUE_LINE,
				60, // Fourth Value
				ChartCommon.MA_LINE_COLOR_04, // Line Color
				2, // Line Width
				false // Set to dash line "Style"
		) );
		output.add( new SettingInfo(
				MovingAverageCalculator.unscramble(""),
				SettingInfo.Type.VALUE_LINE,
				120, // Fifth Value
				ChartCommon.MA_LINE_COLOR_05, // Line Color
				2, // Line Width
				false // Set to dash line "Style"
		) );
		output.add( new SettingInfo(
				MovingAverageCalculator.unscramble(""),
				SettingInfo.Type.VALUE_LINE,
				0, // Sixth Value
				-16732080, // Line Color
				2, // Line Width
				false // Set to dash line "Style"
		) );
		output.add( new SettingInfo(
				MovingAverageCalculator.unscramble(""),
				SettingInfo.Type.VALUE_LINE,
				0, // Seventh Value
				-4194304, // Line Color
				2, // Line Width
				false // Set to dash line "Style"
		) );
		output.add( new SettingInfo(
				MovingAverageCalculator.unscramble(""),
				SettingInfo.Type.VALUE_LINE,
				0, // Eighth Value
				-16731920, // Line Color
				2, // Line Width
				false // Set to dash line "Style"
		) );

		return output;
	}
	
	public MovingAverageLine( ChartView parent ) {
		super( parent );
	}
	
	@Override
	protected String getOriginalTitle() {
		return ChartWord.TITLE_MOVING_AVERAGE.get();
	}
	
	@Override
	protected String getOriginalSettingKey() {
		return MovingAverageCalculator.unscramble("");
	}

	@Override public void onProcessRealtimeData( boolean willAddData, boolean willRemoveData ) {
		// Adding appends a blank entry for the new candle and removing drops the oldest, keeping
		// the list aligned with valueInfoList; with neither flag set, the newest entry is
		// recomputed in place from the current last close.
		if ( willAddData ) {
			values.add( new MovingAverageData( this ) );
		}

		if ( willRemoveData ) {
			values.remove( FIRST_INDEX );
		}

		int lastIndex = values.size() - 1;
		MovingAverageData data = values.get( lastIndex );
		for ( int i = 0; i < MA_COUNT; ++i ) {
			int periods = ( int )settings.get( i + 1 ).value;
			if ( 0 == periods ) {
				continue;
			}
			// The exponential and smoothed types receive the values list and a getter for line i,
			// giving them the entries already built; here the newest entry is already in the list
			// when it is computed.
			switch ( settings.get( FIRST_INDEX ).modeIndex ) {
			case MODE_SIMPLE:
				data.values[ i ] = ChartCommon.sma( valueInfoList, lastIndex, FIRST_INDEX, periods, info -> info.close );
				break;
			case MODE_WEIGHTED:
				data.values[ i ] = ChartCommon.wma( valueInfoList, lastIndex, FIRST_INDEX, periods, info -> info.close );
				break;
			case MODE_EXPONENTIAL:
				final int finalI = i;
				data.values[ i ] = ChartCommon.ema( valueInfoList, values, lastIndex, FIRST_INDEX, periods, info -> info.close, data2 -> data2.values[ finalI ] );
				break;
			case MODE_SMOOTHED:
				final int finalI1 = i;
				data.values[ i ] = ChartCommon.smma( valueInfoList, values, lastIndex, FIRST_INDEX, periods, info -> info.close, data2 -> data2.values[ finalI1 ] );
				break;
			}
		}
	}

	@Override public void onProcessSnapshotData() {
		values.clear();

		int length = valueInfoList.size();
		// An empty series leaves values empty and returns before any setting is read.
		if ( 0 == length ) {
			return;
		}

		for ( int i = 0; i < length; ++i ) {
			MovingAverageData data = new MovingAverageData( this );
			for ( int j = 0; j < MA_COUNT; ++j ) {
				int periods = ( int )settings.get( j + 1 ).value;
				if ( 0 == periods ) {
					continue;
				}
				switch ( settings.get( FIRST_INDEX ).modeIndex ) {
				case MODE_SIMPLE:
					data.values[ j ] = ChartCommon.sma( valueInfoList, i, FIRST_INDEX, periods, info -> info.close );
					break;
				case MODE_WEIGHTED:
					data.values[ j ] = ChartCommon.wma( valueInfoList, i, FIRST_INDEX, periods, info -> info.close );
					break;
				case MODE_EXPONENTIAL:
					final int finalI = j;
					data.values[ j ] = ChartCommon.ema( valueInfoList, values, i, FIRST_INDEX, periods, info -> info.close, data2 -> data2.values[ finalI ] );
					break;
				case MODE_SMOOTHED:
					final int finalI1 = j;
					data.values[ j ] = ChartCommon.smma( valueInfoList, values, i, FIRST_INDEX, periods, info -> info.close, data2 -> data2.values[ finalI1 ] );
					break;
				}
			}
			// Added only after all its lines are computed, so while candle i is processed the list
			// holds exactly entries 0 to i - 1.
			values.add( data );
		}
	}

	@Override
	public void onCalcXY( RectF chartRect ) {
		super.onCalcXY( chartRect );
		
		int index = 0;
		for ( int i = startIndex; i <= endIndex; ++i ) {
			MovingAverageData data = values.get( i );
			// lineY holds the horizontal centre of the candle: with candleWidth 10 and
			// indexFraction 0, the first visible candle sits at left + 5 and the next at left +
			// 15.
			data.lineY = this.chartRect.left + candleWidth * ( index + 0.5f - indexFraction );
			++index;
			
			for ( int j = 0; j < MA_COUNT; ++j ) {
				data.positions[ j ] = getYPositionByValue( data.values[ j ] );
			}
		}
	}
	
	@Override
	public void onDraw( Canvas canvas ) {
		super.onDraw( canvas );

		for ( int i = 0; i < MA_COUNT; ++i ) {
			if ( 0 == settings.get( i + 1 ).value ) {
				continue;
			}
			chartCommonPaint.setSubChartColor( getProperColor( i + 1 ) );
			chartCommonPaint.setStrokeWidth( settings.get( i + 1 ).width );

			// Joins candle j to j + 1 and skips candles before period - 1, which have no full
			// averaging window; with period 20, the first segment starts at index 19.
			for ( int j = startIndex; j <= endIndex - 1; ++j ) {
				if ( j < settings.get( i + 1 ).value - 1 ) {
					continue;
				}
				MovingAverageData current = values.get( j );
				MovingAverageData next = values.get( j + 1 );
				canvas.drawLine( current.lineY, current.positions[ i ],
						next.lineY, next.positions[ i ], chartCommonPaint );
			}
		}
	}
	
	@Override
	public List<CrosshairInfo> getCrosshairInfo( int index ) {
		if ( index > endIndex ) {
			return super.getCrosshairInfo( index );
		}
		
		MovingAverageData data = values.get( index );
		
		List<CrosshairInfo> result = new ArrayList<>();
		result.add( new CrosshairInfo( getTitle() ) );
		for ( int i = 0; i < MA_COUNT; ++i ) {
			if ( 0 == settings.get( i + 1 ).value ) {
				continue;
			}
			StringBuilder sb = new StringBuilder();
			sb.append( MovingAverageCalculator.unscramble("") ).append( (int)settings.get( i + 1 ).value );
			// Candles before period - 1 show a fixed text instead of a formatted number, matching
			// the candles that onDraw skips.
			result.add( new CrosshairInfo(
					sb.toString(),
					( index < settings.get( i + 1 ).value - 1 ) ?
							MovingAverageCalculator.unscramble("")
							: parent.getOverlayFormattedNumber( data.values[ i ], true ) ) );
		}
		result.get( 0 ).focusTarget = this;
		return result;
	}

	@Override public void updateMaxMinValue( int rectLeft, int rectRight, float stepWidth ) {
		super.updateMaxMinValue( rectLeft, rectRight, stepWidth );
		for ( int i = 0; i < MA_COUNT; ++i ) {
			if ( 0 == settings.get( i + 1 ).value ) {
				continue;
			}
			for ( int j = startIndex; j <= endIndex; ++j ) {
				// The same skip keeps the early candles, which onDraw does not draw, out of the
				// visible range.
				if ( j < settings.get( i + 1 ).value - 1 ) {
					continue;
				}
				maxMin.apply( values.get( j ).values[ i ] );
			}
		}
	}

	@Override public void regulateSettingInfo( List<SettingInfo> result ) {
		super.regulateSettingInfo( result );
		// The type names are rebuilt on every call, the type index is clamped to 0..3, and
		// negative periods are raised to 0, which disables that line.
		result.get( FIRST_INDEX ).modeList = new String[] {
				ChartWord.SIMPLE.get(),
				ChartWord.WEIGHTED.get(),
				ChartWord.EXPONENTIAL.get(),
				ChartWord.SMOOTHED.get()
		};
		if ( result.get( FIRST_INDEX ).modeIndex < MODE_SIMPLE ) {
			result.get( FIRST_INDEX ).modeIndex = MODE_SIMPLE;
		} else if( result.get( FIRST_INDEX ).modeIndex > MODE_SMOOTHED ) {
			result.get( FIRST_INDEX ).modeIndex = MODE_SMOOTHED;
		}
		for ( int i = 1; i <= MA_COUNT; ++i ) {
			if ( result.get( i ).value < 0 ) {
				result.get( i ).value = 0;
			}
		}
	}

	/**
	 * The largest period minus one, never below 0: the defaults 5, 10, 20, 60, 120 and three zeros
	 * give 120 - 1 = 119.
	 */
	@Override public int getUnavailableStartIndex() {
		int startIndex = 0;
		for ( int i = 0; i < MA_COUNT; ++i ) {
			startIndex = Math.max( startIndex, (int)settings.get( i + 1 ).value - 1 );
		}
		return startIndex;
	}

	@Override public void onDrawSettingBox( Canvas canvas, float left, float top ) {
		labelDrawer.startDraw( canvas, left, top );
		String type = "";
		// Shows the type abbreviation, then a colour swatch and the period for each enabled line.
		switch ( settings.get( FIRST_INDEX ).modeIndex ) {
		case MODE_SIMPLE:
			type = ChartWord.SMA.get();
			break;
		case MODE_WEIGHTED:
			type = ChartWord.WMA.get();
			break;
		case MODE_EXPONENTIAL:
			type = ChartWord.EMA.get();
			break;
		case MODE_SMOOTHED:
			type = ChartWord.SMMA.get();
			break;
		}
		labelDrawer.drawText( type );

		for ( int i = 0; i < MA_COUNT; ++i ) {
			if ( 0 == settings.get( i + 1 ).value ) {
				continue;
			}
			labelDrawer.drawColor( getProperColor( i + 1 ) ).drawText( (int)settings.get( i + 1 ).value );
		}
		labelDrawer.finishDraw();
	}
}
