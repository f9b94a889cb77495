/*
 * Mutable per-point record of indicator values and drawing extents, plus a final reference to the
 * owning chart that is fixed at construction.
 */
package fcl.garnetec.additional;

class MACDPoint {
	double trough;

	final MACDChart chart;
	double signal;
	float bottom;
	float top;
	double peak;
	double amount;
	double upper;
	double lower;
	float width;
	float y;
	MACDPoint(final MACDChart chart) {
		this.chart = chart;
	}
}
