/*
 * Plain holder of one bar's screen rectangle, center x and color, bound to the BarChart that
 * created it.
 */
package fcl.garnetec.primary;

class BarItem {
    public float top;
    public float bottom;
    public float left;
    public float right;
    public float centerX;

    public int color;

    final BarChart owner;
    BarItem(BarChart owner)
    {
        this.owner = owner;
    }
}
