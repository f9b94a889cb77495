/*
 * Mutable holder for one point's x and several y coordinates, tied to an owning EnvelopeChart that
 * is fixed at construction.
 */
package fcl.garnetec.overlay;

class EnvelopePoint {
	public float centerY;
	public float upperY;
	public float lowerY;
	final EnvelopeChart owner;

	public float topY;
	public float midY;
	public float bottomY;
	
	public float x;

	EnvelopePoint(EnvelopeChart owner) {
		this.owner = owner;
	}
}
