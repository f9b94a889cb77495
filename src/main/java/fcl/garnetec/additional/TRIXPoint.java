package fcl.garnetec.additional;

class TRIXPoint {
	public float value;
	public double peak;
	public double trough;
	public double amount;
	public double lower;
	public double upper;
	public float x;
	public float y;
	final TRIXChart chart;
	TRIXPoint(final TRIXChart chart) {
		this.chart = chart;
	}
}
