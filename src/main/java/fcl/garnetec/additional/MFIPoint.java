/*
 * Mutable per-point record of a value, range fields and x and y coordinates, plus a final
 * reference to the owning chart that is set at construction.
 */
package fcl.garnetec.additional;

class MFIPoint {
	public double value;
	public double peak;
	public double amount;
	public double lower;
	public double upper;
	public float x;
	public float y;
	final MFIChart chart;
	MFIPoint(final MFIChart chart) {
		this.chart = chart;
	}
}
