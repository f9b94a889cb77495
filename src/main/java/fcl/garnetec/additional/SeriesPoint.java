/*
 * Mutable holder for one point's value, amount, x position, width and y coordinate.
 */
package fcl.garnetec.additional;

class SeriesPoint {
	public double value;
	public float x;
	public float width;
	public double amount;
	public float y;
}
