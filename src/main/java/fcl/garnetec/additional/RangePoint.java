/*
 * Mutable holder for one point's value and its x and y coordinates, with no behaviour.
 */
package fcl.garnetec.additional;

class RangePoint {
	public double value;
	public float y;
	public float x;
}
