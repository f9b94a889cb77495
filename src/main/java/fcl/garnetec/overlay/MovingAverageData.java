/*
 * Binds a line to parallel value and position arrays, both created with length eight, plus one Y
 * coordinate.
 */
package fcl.garnetec.overlay;

class MovingAverageData {
    final MovingAverageLine line;
    double[] values;
    float[] positions;
    float lineY;

    MovingAverageData(MovingAverageLine line) {
        this.line = line;
        values = new double[8];
        positions = new float[8];
    }
}
