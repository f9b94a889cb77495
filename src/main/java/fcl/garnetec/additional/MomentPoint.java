/*
 * Mutable holder for one point's value, peak, upper and lower bounds, and x and y coordinates.
 */
package fcl.garnetec.additional;

class MomentPoint {
	public double value;
	public float x;
	public double peak;
	public float y;
	public double upper;
	public double lower;
}
