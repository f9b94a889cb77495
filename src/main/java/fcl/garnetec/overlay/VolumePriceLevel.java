/*
 * Per-band state filled by VolumeAtPriceChart.onCalcXY: price bounds, summed volume and share,
 * highlight flags and pixel bounds.
 */
package fcl.garnetec.overlay;

class VolumePriceLevel {
	final VolumeAtPriceChart owner;
	
	double upperPrice;
	double lowerPrice;
	double volume;
	double volumePercent;
	
	boolean isCurrent;
	boolean isMax;
	
	float rightX;
	float bottomY;
	float topY;

	VolumePriceLevel(VolumeAtPriceChart owner) {
		this.owner = owner;
	}
}
