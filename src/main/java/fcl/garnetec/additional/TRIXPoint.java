/*
 * Mutable per-point record of the fields ema1 to ema3, trix and signal, their y coordinates, and
 * range fields and position, plus a final reference to the owning chart.
 */
package fcl.garnetec.additional;

class TRIXPoint {
	public double ema1;
	public double ema2;
	public double ema3;
	public double trix;
	public double signal;
	public float primaryY;
	public float signalY;
	public float value;
	public double peak;
	public double trough;
	public double amount;
	public double lower;
	public double upper;
	public float x;
	public float y;
	final TRIXChart chart;
	TRIXPoint(final TRIXChart chart) {
		this.chart = chart;
	}
}
