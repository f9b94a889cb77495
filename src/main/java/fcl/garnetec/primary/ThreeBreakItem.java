/*
 * Holds one three-line-break box: its open and close values, its direction, its color and its
 * screen rectangle. ThreeBreakLineChart fills the values while processing data and fills the
 * rectangle during layout.
 */
package fcl.garnetec.primary;

@SuppressWarnings("WeakerAccess")
class ThreeBreakItem
{
    public float top;
    public float bottom;
    public float left;
    public float right;
    public double open;
    public double close;
    public boolean up;

    public int color;

    final ThreeBreakLineChart owner;
    ThreeBreakItem(ThreeBreakLineChart owner)
    {
        this.owner = owner;
    }
}
