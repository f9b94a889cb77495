/*
 * Mutable holder for one point's band values and their float screen coordinates, bound at
 * construction to its owning chart.
 */
package fcl.garnetec.overlay;

class BollingerBandsPoint {
    public double centerValue;
    public float centerY;
    public float x;

    final BollingerBandsChart chart;
    public float topY, middleY, lowerY, upperY;
    public double upperValue, middleValue, lowerValue;

    BollingerBandsPoint(BollingerBandsChart chart) {
        this.chart = chart;
    }
}
