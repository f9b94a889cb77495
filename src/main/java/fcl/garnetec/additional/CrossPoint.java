/*
 * Mutable holder for one point's value, range fields (peak, amount, lower, upper) and x and y
 * coordinates.
 */
package fcl.garnetec.additional;

class CrossPoint {
	public double peak;
	public double value;
	public float x;
	public double amount;
	public double lower;
	public double upper;
	public float y;
}
