/*
 * Mutable holder for one value and its x and y coordinates, plus a final reference to the owning
 * chart.
 */
package fcl.garnetec.additional;

class VolumeOSCPoint {

	final VolumeOSCChart chart;
	double value;
	float y;
	float x;
	VolumeOSCPoint(final VolumeOSCChart chart) {
		this.chart = chart;
	}
}
