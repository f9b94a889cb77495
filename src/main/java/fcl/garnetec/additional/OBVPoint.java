/*
 * Mutable per-point record of a float value, range fields and coordinates, plus a final reference
 * to the owning chart that is set at construction.
 */
package fcl.garnetec.additional;

class OBVPoint {
	public float value;
	public double peak;
	public double amount;
	public double lower;
	public double upper;
	public float x;
	public float y;
	final OBVChart chart;
	OBVPoint(final OBVChart chart) {
		this.chart = chart;
	}
}
