/*
 * Holds the open, high, low, close and volume of one candle, all starting at zero, tied to its
 * owning CandleView.
 */
package fcl.ui.widget;

/**
 * 캔들 하나의 값을 담는다.
 * 
 */
class CandleData {
	final CandleView owner;
	public float open;
	public float high;
	public float low;
	public float close;
	public float volume;
	
	CandleData(CandleView owner) {
		this.owner = owner;
		
		this.open = 0;
		this.high = 0;
		this.low = 0;
		this.close = 0;
		this.volume = 0;
	}
}
