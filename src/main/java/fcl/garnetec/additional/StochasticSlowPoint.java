/*
 * Holds one point's x position, its raw, K and D values, the K and D y pixels, and the chart that
 * owns it.
 */
package fcl.garnetec.additional;

class StochasticSlowPoint {
    public float pointX;
    public double rawValue, dValue, kValue;
    public float kY, dY;
    final StochasticSlowChart chart;
    StochasticSlowPoint(StochasticSlowChart chart){
        this.chart = chart;
    }

}
