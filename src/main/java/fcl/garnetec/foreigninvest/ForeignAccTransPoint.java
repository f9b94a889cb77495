/*
 * Screen position and raw long value of one ForeignAccTransChart data point.
 */
package fcl.garnetec.foreigninvest;

class ForeignAccTransPoint
{
	public float xPos;
	public float yPos;
	public long value;
	final ForeignAccTransChart chart;

	ForeignAccTransPoint(ForeignAccTransChart chart)
	{
		this.chart = chart;
	}
}
