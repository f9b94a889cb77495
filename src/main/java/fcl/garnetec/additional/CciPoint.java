/*
 * Holds one point's screen position, its value, four intermediate doubles and the CCIChart that
 * owns it.
 */
package fcl.garnetec.additional;

class CciPoint {
    public float pointX, pointY;
    public double value;
    public double rawValue, smaValue, typicalPrice, meanDeviation;
    final CCIChart chart;

    CciPoint(CCIChart chart) {
        this.chart = chart;
    }
}
