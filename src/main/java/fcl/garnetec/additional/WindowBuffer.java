/*
 * Holds five double slots, five float slots and a float sum.
 */
package fcl.garnetec.additional;

class WindowBuffer {
    public double[] doubleSlots = new double[5];
    public float[] floatSlots = new float[5];
    public float sum;
}
