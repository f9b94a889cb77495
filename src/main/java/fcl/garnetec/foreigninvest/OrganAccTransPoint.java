/*
 * Screen position and raw long value of one OrganAccTransChart data point.
 */
package fcl.garnetec.foreigninvest;

class OrganAccTransPoint
{
	public float xPos;
	public float yPos;
	public long value;
	final OrganAccTransChart chart;

	OrganAccTransPoint(OrganAccTransChart chart)
	{
		this.chart = chart;
	}
}
