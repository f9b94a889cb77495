/*
 * Holds one point's screen position, value, raw value, momentum and smoothed momentum, plus the
 * RMIChart that owns it.
 */
package fcl.garnetec.additional;

class RmiPoint {
    public float pointX, pointY;
    public double value;
    public double rawValue, momentum, smoothedMomentum;
    final RMIChart chart;

    RmiPoint(RMIChart chart) {
        this.chart = chart;
    }
}
