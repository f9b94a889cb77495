/*
 * Mutable holder for one point's value, amount, x, y and width, with no behaviour.
 */
package fcl.garnetec.additional;

class ValuePoint2 {
	public float x;
	public float y;
	public double value;
	public double amount;
	public float width;
}
