/*
 * Builds a three-line-break chart by folding raw values into a list of boxes. A box is added only
 * when a close extends the last box's direction or breaks past the extreme of the last up to three
 * boxes. onProcessSnapshotRaw rebuilds the boxes and the kept out list from scratch, and
 * onProcessRealtimeRaw then folds in only the newest input value. Each box added is paired with
 * its source value added to out, so box k and out entry k belong together. updateMaxMinValue,
 * onCalcXY and onDraw read the boxes between startIndex and endIndex, and lastClose feeds the
 * setting box text.
 */
package fcl.garnetec.primary;

import android.graphics.Canvas;
import android.graphics.RectF;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.ValueInfo;
import fcl.garnetec.library.ValueTextDrawer;
import garnetec.setting.ChartTheme;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class ThreeBreakLineChart extends PrimaryChart
{
    public static final String SETTING_KEY = ChartTheme.decodeString("");
    @Override
    protected String getOriginalSettingKey()
    {
        return ValueTextDrawer.decodeString("");
    }
    @Override
    protected String getOriginalTitle()
    {
        return ChartWord.TITLE_THREE_LINE_BREAK.get();
    }

    /**
     * One box per value kept in out, in the same order; it is cleared and rebuilt on each
     * snapshot.
     */
    private ArrayList<ThreeBreakItem> lines = new ArrayList<>();

    @Override
    public void onProcessRealtimeData(boolean scrolledToRightEnd, boolean paging)
    {
    }
    @Override
    public void onProcessSnapshotData() {
    }

    @Override
    public void onProcessSnapshotRaw(ArrayList<ValueInfo> out, ArrayList<ValueInfo> raw)
    {
        // Both lists are rebuilt from scratch, so a snapshot discards anything that realtime
        // processing added earlier.
        out.clear();
        lines.clear();

        if( raw.size() > 0 )
        {
            // The label shows the newest raw close even when that value produces no box.
            lastClose = raw.get(raw.size() - 1).close;
        }

        for( int i = 0 ; i < raw.size() ; i++ )
        {
            ValueInfo current = raw.get(i);

            // No box exists yet, so a first box needs a value whose close differs from its
            // starting point.
            if( lines.size() == 0 )
            {
                // A flat value, with open equal to close, has no direction of its own, so it is
                // measured against the first raw close; at index 0 there is nothing to compare it
                // with. Example: flat raw values closing at 100, 100 and 103 skip the first two
                // and make an up box from 100 to 103.
                if( current.open == current.close )
                {
                    if( i > 0 )
                    {
                        if( current.close != raw.get(0).close )
                        {
                            out.add(current);

                            ThreeBreakItem newLine = new ThreeBreakItem(this);
                            newLine.open = raw.get(0).close;
                            newLine.close = current.close;
                            newLine.up = newLine.open < newLine.close;

                            lines.add( newLine );
                        }
                    }
                }
                else
                {
                    // A value with a body becomes the first box directly, using its own open and
                    // close.
                    out.add(current);

                    ThreeBreakItem newLine = new ThreeBreakItem(this);
                    newLine.open = current.open;
                    newLine.close = current.close;
                    newLine.up = newLine.open < newLine.close;

                    lines.add( newLine );
                }
            }
            else
            {
                // A close equal to the last box's close changes nothing and is dropped.
                if( lines.get(lines.size() - 1).close != current.close )
                {
                    // The XOR is true when the close moves the same way as the last box: up and
                    // higher, or down and lower, since equality was ruled out above. Such a
                    // continuation box starts at the last close and keeps the last direction.
                    if( lines.get(lines.size() - 1).up ^ !(current.close > lines.get(lines.size() - 1).close) )
                    {
                        out.add(current);

                        ThreeBreakItem newLine = new ThreeBreakItem(this);
                        newLine.open = lines.get(lines.size() - 1).close;
                        newLine.close = current.close;
                        newLine.up = lines.get(lines.size() - 1).up;

                        lines.add( newLine );
                    }
                    else
                    {
                        // A reversal needs the close to break below the lowest end of the last up
                        // to three boxes; with fewer boxes only those present count. Example: up
                        // boxes 100-102, 102-104 and 104-106 give a min of 100, so a close of 99
                        // adds a down box from 104 to 99, while 101 adds nothing.
                        if( lines.get(lines.size() - 1).up )
                        {
                            double min = Math.min( lines.get(lines.size() - 1).open, lines.get(lines.size() - 1).close );

                            if( lines.size() >= 2 )
                            {
                                min = Math.min( min, lines.get(lines.size() - 2).open );
                                min = Math.min( min, lines.get(lines.size() - 2).close );
                            }
                            if( lines.size() >= 3 )
                            {
                                min = Math.min( min, lines.get(lines.size() - 3).open );
                                min = Math.min( min, lines.get(lines.size() - 3).close );
                            }

                            if( min > current.close )
                            {
                                out.add(current);

                                ThreeBreakItem newLine = new ThreeBreakItem(this);
                                // The reversal box starts at the last box's open, not at its
                                // close.
                                newLine.open = lines.get(lines.size() - 1).open;
                                newLine.close = current.close;
                                newLine.up = !lines.get(lines.size() - 1).up;

                                lines.add( newLine );
                            }
                        }
                        else
                        {
                            // Mirror case for a falling last box: the close must rise above the
                            // highest end of the last up to three boxes.
                            double max = Math.max( lines.get(lines.size() - 1).open, lines.get(lines.size() - 1).close );

                            if( lines.size() >= 2 )
                            {
                                max = Math.max( max, lines.get(lines.size() - 2).open );
                                max = Math.max( max, lines.get(lines.size() - 2).close );
                            }
                            if( lines.size() >= 3 )
                            {
                                max = Math.max( max, lines.get(lines.size() - 3).open );
                                max = Math.max( max, lines.get(lines.size() - 3).close );
                            }

                            if( max < current.close )
                            {
                                out.add(current);

                                ThreeBreakItem newLine = new ThreeBreakItem(this);
                                newLine.open = lines.get(lines.size() - 1).open;
                                newLine.close = current.close;
                                newLine.up = !lines.get(lines.size() - 1).up;

                                lines.add( newLine );
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onProcessRealtimeRaw(ArrayList<ValueInfo> out, ArrayList<ValueInfo> input, boolean intraday, boolean accumulative)
    {
        // With no kept values there is no box to extend; when out and lines are in step, this also
        // keeps the lines.get calls below off an empty list.
        if( out.size() == 0 ) return;

        // A matching timestamp means the newest input updates the value that made the last box, so
        // that box is taken back and the value is judged again below.
        if( out.get(out.size() - 1).timeMs == input.get(input.size() - 1).timeMs )
        {
            // A lone box is adjusted in place instead of being removed, because removing it would
            // leave no box for the comparisons below. Its close comes from the last out entry, and
            // its direction is recomputed from it.
            if( lines.size() == 1 )
            {
                lines.get(0).close = out.get(out.size() - 1).close;
                lines.get(0).up = lines.get(0).open < lines.get(0).close;
                lastClose = lines.get(0).close;
                return;
            }
            else
            {
                // out and lines are trimmed together so that index k still matches in both; if the
                // updated value no longer qualifies, the box stays gone.
                out.remove(out.size() - 1);
                lines.remove(lines.size() - 1);
            }
        }

        // Only the newest input value is examined per call, so earlier input values are not
        // considered here.
        ValueInfo tick = input.get(input.size() - 1);
        lastClose = tick.close;
        // From here the rules match onProcessSnapshotRaw: equal closes are ignored, same-direction
        // moves extend the chart, and reversals must break the extreme of the last up to three
        // boxes.
        if( lines.get(lines.size() - 1).close == tick.close ) return;

        if( lines.get(lines.size() - 1).up ^ !(tick.close > lines.get(lines.size() - 1).close) )
        {
            out.add(tick);

            ThreeBreakItem newLine = new ThreeBreakItem(this);
            newLine.open = lines.get(lines.size() - 1).close;
            newLine.close = tick.close;
            newLine.up = lines.get(lines.size() - 1).up;

            lines.add( newLine );
        }
        else
        {
            if( lines.get(lines.size() - 1).up )
            {
                double min = Math.min( lines.get(lines.size() - 1).open, lines.get(lines.size() - 1).close );

                if( lines.size() >= 2 )
                {
                    min = Math.min( min, lines.get(lines.size() - 2).open );
                    min = Math.min( min, lines.get(lines.size() - 2).close );
                }
                if( lines.size() >= 3 )
                {
                    min = Math.min( min, lines.get(lines.size() - 3).open );
                    min = Math.min( min, lines.get(lines.size() - 3).close );
                }

                if( min > tick.close )
                {
                    out.add(tick);

                    ThreeBreakItem newLine = new ThreeBreakItem(this);
                    newLine.open = lines.get(lines.size() - 1).open;
                    newLine.close = tick.close;
                    newLine.up = !lines.get(lines.size() - 1).up;

                    lines.add( newLine );
                }
            }
            else
            {
                double max = Math.max(lines.get(lines.size() - 1).open, lines.get(lines.size() - 1).close);

                if( lines.size() >= 2 )
                {
                    max = Math.max( max, lines.get(lines.size() - 2).open );
                    max = Math.max( max, lines.get(lines.size() - 2).close );
                }
                if( lines.size() >= 3 )
                {
                    max = Math.max( max, lines.get(lines.size() - 3).open );
                    max = Math.max( max, lines.get(lines.size() - 3).close );
                }

                if( max < tick.close )
                {
                    out.add(tick);

                    ThreeBreakItem newLine = new ThreeBreakItem(this);
                    newLine.open = lines.get(lines.size() - 1).open;
                    newLine.close = tick.close;
                    newLine.up = !lines.get(lines.size() - 1).up;

                    lines.add( newLine );
                }
            }
        }
    }

    /**
     * Newest close seen by either raw handler, shown in the setting box.
     */
    private double lastClose;
    public ThreeBreakLineChart(ChartView parent) {
        super(parent);
        majorChart = true;
    }


    @Override
    public void onDrawSettingBox(Canvas canvas, float contentLeft, float contentTop) {
        super.onDrawSettingBox(canvas, contentLeft, contentTop);

        // Writes the chart title followed by lastClose, formatted by the parent's overlay number
        // formatter.
        labelDrawer.startDraw(canvas, contentLeft, contentTop)
            .drawText(
                    new StringBuilder()
                            .append(ChartWord.TITLE_THREE_LINE_BREAK.get())
                            .append(ChartTheme.decodeString(""))
                            .append(parent.getOverlayFormattedNumber(lastClose, true))
                            .append(ValueTextDrawer.decodeString(""))
                            .toString()
            )
        .finishDraw();
    }

    @Override
    public void onCalcXY(RectF rect) {
        super.onCalcXY(rect);

        // Indexes lines directly with startIndex and endIndex, so both must lie within the box
        // list.
        for( int i = startIndex ; i <= endIndex ; i++ )
        {
            ThreeBreakItem line = lines.get(i);

            // For an up box the close is the higher end, and for a down box the open is, so top is
            // mapped from the higher value either way.
            if( line.up )
            {
                line.color = parent.getChartTheme().upColor;
                line.top = getYPositionByValue(line.close);
                line.bottom = getYPositionByValue(line.open);
            }
            else
            {
                line.color = parent.getChartTheme().downColor;
                line.bottom = getYPositionByValue(line.close);
                line.top = getYPositionByValue(line.open);
            }

            // Each box is one candleWidth wide and is shifted left by indexFraction of a width.
            // Example: candleWidth 10, startIndex 5, indexFraction 0.3 and i 7 give left 17 and
            // right 27 past chartRect.left.
            line.left = chartRect.left + candleWidth * (i - startIndex - indexFraction);
            line.right = chartRect.left + candleWidth * ( i - startIndex + 1 - indexFraction );
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for( int i = startIndex ; i <= endIndex ; i++ )
        {
            ThreeBreakItem line = lines.get(i);
            // Fills each visible box with the color chosen in onCalcXY, so onCalcXY must run
            // before drawing.
            chartCommonPaint.setSubChartColor(line.color);
            canvas.drawRect(line.left, line.top, line.right, line.bottom, chartCommonPaint);
        }
    }

    @Override
    public void updateMaxMinValue(int leftVisibleIndex, int rightVisibleIndex, float indexFraction)
    {
        super.updateMaxMinValue(leftVisibleIndex, rightVisibleIndex, indexFraction);

        for( int i = startIndex ; i <= endIndex ; i++ )
        {
            ThreeBreakItem line = lines.get(i);
            // Both ends of each visible box widen the value range, so no box falls outside it.
            maxMin.apply( line.open );
            maxMin.apply( line.close );
        }
    }
}
