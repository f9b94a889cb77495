/*
 * Screen position and raw long value of one ForeignOrganTrendChart data point.
 */
package fcl.garnetec.foreigninvest;

class ForeignOrganTrendPoint
{
	public float xPos;
	public float yPos;
	public long value;
	final ForeignOrganTrendChart chart;

	ForeignOrganTrendPoint(ForeignOrganTrendChart chart)
	{
		this.chart = chart;
	}
}
