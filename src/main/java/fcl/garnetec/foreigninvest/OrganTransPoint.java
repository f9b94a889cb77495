/*
 * Bar rectangle, fill color and raw value of one OrganTransChart data point.
 */
package fcl.garnetec.foreigninvest;

class OrganTransPoint
{
	public float left;
	public float right;
	public float top;
	public float bottom;
	public long value;
	public int color;
	final OrganTransChart chart;

	OrganTransPoint(OrganTransChart chart)
	{
		this.chart = chart;
	}

}
