/*
 * Holds one point's screen position, a second y position, its value and its raw value.
 */
package fcl.garnetec.additional;

class MomentumPoint {
    public float pointX, pointY, pointY2;
    public double value, rawValue;
}
