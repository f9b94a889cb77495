/*
 * Mutable drawing record for one box: its geometry, colour, a count and a sum, and two five-slot
 * arrays that each instance allocates.
 */
package fcl.garnetec.additional;

class TrendPoint {
	public float centerX;
	public float left;
	public float right;
	public float top;
	public int color;
	public float x;
	public float width;
	public float value;
	public float height;
	public int count;
	public double sum;
	public double[] values = new double[5];
	public float[] positions = new float[5];
}
