/*
 * Holds one candle's five price and volume floats, all starting at zero, plus a fixed reference to
 * its owning CandleView.
 */
package wings.ui.widget;

class CandleEntry {
    final CandleView owner;
    public float open;
    public float high;
    public float low;
    public float close;
    public float volume;

    CandleEntry(CandleView owner) {
        this.owner = owner;
        this.open  = 0.0F;
        this.high  = 0.0F;
        this.low   = 0.0F;
        this.close = 0.0F;
        this.volume = 0.0F;
    }
}
