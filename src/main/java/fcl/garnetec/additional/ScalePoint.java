/*
 * Mutable per-point record of up and down amounts, their averages, an rvi result, the point's
 * value and range fields, and its x and y coordinates.
 */
package fcl.garnetec.additional;

class ScalePoint {
	public double up;
	public double down;
	public double upAverage;
	public double downAverage;
	public double rvi;
	public double value;
	public double peak;
	public float x;
	public double amount;
	public float y;
	public double upper;
	public double lower;
}
