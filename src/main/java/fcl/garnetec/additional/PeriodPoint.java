package fcl.garnetec.additional;

class PeriodPoint {
	public double value;
	public float x;
	public float y;
	public double peak;
	public double lower;
	public float extra;
}
