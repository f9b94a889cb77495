/*
 * Mutable per-point record of ema, sonar and signal values with their y coordinates, plus the
 * point's value, range fields and an extra float.
 */
package fcl.garnetec.additional;

class PeriodPoint {
	public double ema;
	public double sonar;
	public double signal;
	public float sonarY;
	public float signalY;
	public double value;
	public float x;
	public float y;
	public double peak;
	public double lower;
	public float extra;
}
