/*
 * Plain mutable record of a pair of screen coordinates plus a price value.
 */
package fcl.garnetec.overlay;

class PlotPoint {
	public float x, y;
	public double price;
	public PlotPoint() {
	}
}
