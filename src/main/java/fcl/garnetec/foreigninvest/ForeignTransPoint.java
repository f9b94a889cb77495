/*
 * Bar rectangle, fill color and raw value of one ForeignTransChart data point.
 */
package fcl.garnetec.foreigninvest;

class ForeignTransPoint
{
	public float left;
	public float right;
	public float top;
	public float bottom;
	public long value;
	public int color;
	final ForeignTransChart chart;

	ForeignTransPoint(ForeignTransChart chart)
	{
		this.chart = chart;
	}
}
