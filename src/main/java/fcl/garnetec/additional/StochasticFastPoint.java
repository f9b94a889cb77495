/*
 * Holds one point's x position, its K and D values, the y pixel of each, and the chart that owns
 * it.
 */
package fcl.garnetec.additional;

class StochasticFastPoint {
    public float pointX;
    public double kValue, dValue;
    public float kY, dY;
    final StochasticFastChart chart;
    StochasticFastPoint(StochasticFastChart chart){
        this.chart = chart;
    }

}
