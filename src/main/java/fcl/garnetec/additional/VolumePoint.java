/*
 * Holds one point's screen x and y and the value plotted there.
 */
package fcl.garnetec.additional;

class VolumePoint {
    public float pointX, pointY;
    public double value;
}
