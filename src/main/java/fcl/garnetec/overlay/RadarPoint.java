/*
 * Mutable holder for one point's value, angle, radius, indices, color, visibility and screen
 * position, bound to its chart.
 */
package fcl.garnetec.overlay;

class RadarPoint {

    final TRadarChart chart;
    public float pointX, pointY;
    public double value, maxValue, angle, radius;
    public int pointIndex, axisIndex, fillColor;
    public boolean visible;

    RadarPoint(TRadarChart chart) {
        this.chart = chart;
    }
}
