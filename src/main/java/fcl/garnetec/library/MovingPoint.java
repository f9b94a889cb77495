/*
 * Holds one input value with one average slot per configured period, plus a float array of the
 * same length and a scale.
 */
package fcl.garnetec.library;

public class MovingPoint
{
	public double value;
	public double[] averages;
	public float[] floatAverages;
	public float scale;
}
