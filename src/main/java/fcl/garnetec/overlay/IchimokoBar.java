/*
 * Mutable per-bar record holding OHLC and span prices, their screen coordinates, a float
 * visibility value and tradar fields, bound to one IchimokoCloudChart owner fixed at construction.
 */
package fcl.garnetec.overlay;

class IchimokoBar {
	public float visible;
	final IchimokoCloudChart owner;

	public double open;
	public double high;
	public double low;
	public double close;
	public double span;

	public float x;
	public float highY;
	public float lowY;
	public float spanY;

	public float tradarValue;
	public float tradarTrend;
	
	IchimokoBar(IchimokoCloudChart owner) {
		this.owner = owner;
	}
}
