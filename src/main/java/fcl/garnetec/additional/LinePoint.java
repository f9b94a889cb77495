/*
 * Mutable holder for one point's value and its x and y coordinates, with no behaviour.
 */
package fcl.garnetec.additional;

class LinePoint {
	public double value;
	public float x;
	public float y;
}
