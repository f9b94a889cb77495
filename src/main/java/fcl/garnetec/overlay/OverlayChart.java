/*
 * Base for charts drawn over the price area. It adds a setting-box flag and an optional
 * logarithmic Y scale that chart mode 2 switches on and off. getYPositionByValue and
 * getValueByYPosition invert each other under both scales.
 */
package fcl.garnetec.overlay;

import fcl.garnetec.ChartView;
import fcl.garnetec.SubChart;

@SuppressWarnings("WeakerAccess")
public abstract class OverlayChart extends SubChart {
	
	protected boolean drawSettingBox = true;
	private boolean logScale = false;
	private static final double EPSILON = 9.99999993922529e-09;
	
	public OverlayChart( ChartView parent ) {
		super( parent );
	}
	
	public final boolean isDrawingSettingBox() {
		return drawSettingBox;
	}

	@Override
	public final float getYPositionByValue( double value ) {
		if ( logScale ) {
			// Log mapping: with max 100 and min 1, a value of 10 gives log10(10) / log10(100) =
			// 0.5, halfway down. A min below EPSILON shifts the range and the value up so that min
			// equals EPSILON, then restores maxMin afterwards.
			if ( maxMin.min >= EPSILON ) {
				return chartRect.top + (float)( Math.log10( maxMin.max / value ) /
						Math.log10( maxMin.max / maxMin.min ) ) * ( chartRect.bottom - chartRect.top );
			} else {
				double offset = -maxMin.min + EPSILON;
				maxMin.max += offset;
				maxMin.min += offset;
				float result = getYPositionByValue( value + offset );
				maxMin.max -= offset;
				maxMin.min -= offset;
				return result;
			}
		} else {
			return super.getYPositionByValue( value );
		}
	}

	@Override
	public final double getValueByYPosition( float yPosition ) {
		if ( logScale ) {
			if ( maxMin.min >= EPSILON ) {
				// Inverse mapping: halfway down with max 100 and min 1 gives 100 * 0.01^0.5 = 10.
				return maxMin.max *
						Math.pow( maxMin.min / maxMin.max, ( yPosition - chartRect.top ) / ( chartRect.bottom - chartRect.top ) );
			} else {
				double offset = -maxMin.min + EPSILON;
				maxMin.max += offset;
				maxMin.min += offset;
				double result = getValueByYPosition( yPosition );
				maxMin.max -= offset;
				maxMin.min -= offset;
				return result - offset;
			}
		} else {
			return super.getValueByYPosition( yPosition );
		}
	}

	@Override
	public void onChartModeChanged( int scaleNumber, boolean value ) {
		super.onChartModeChanged( scaleNumber, value );
		// mode 2 toggles the logarithmic scale
		if ( scaleNumber == 2 ) {
			logScale = value;
		}
	}

	@Override
	public String getValueStringWithValue( double value ) {
		return parent.getOverlayFormattedNumber( value );
	}
}
