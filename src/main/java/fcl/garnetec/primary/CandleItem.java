/*
 * Plain holder of one candle's horizontal extent and width, body top and bottom, center x, wick y
 * and color, bound to its CandleChart.
 */
package fcl.garnetec.primary;

class CandleItem {
    float left;
    float right;
    float width;

    float top;
    float bottom;

    float centerX;
    float wickY;

    int color;

    final CandleChart owner;
    CandleItem(CandleChart owner)
    {
        this.owner = owner;
    }
}
