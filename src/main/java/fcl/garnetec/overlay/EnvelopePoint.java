package fcl.garnetec.overlay;

class EnvelopePoint {
	final EnvelopeChart owner;

	public float topY;
	public float midY;
	public float bottomY;
	
	public float x;

	EnvelopePoint(EnvelopeChart owner) {
		this.owner = owner;
	}
}
