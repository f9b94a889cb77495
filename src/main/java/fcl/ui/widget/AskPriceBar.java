/*
 * Draws a horizontal filled bar whose length is a fraction of the view width. It is anchored to
 * the left edge, or to the right edge when the styled flag is set. Color and alignment come from
 * layout attributes; setPercent changes the fraction and requests a redraw.
 */
package fcl.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import co.kr.braterex.youfirsttab.R;

public class AskPriceBar extends View {
    private static final int DEFAULT_FLAG = 1;
    private boolean rightAligned;
    private int barColor;
    private Paint paint = new Paint();

    public AskPriceBar(Context context, AttributeSet attr) {
        super(context, attr);

        TypedArray a = getContext().obtainStyledAttributes(attr, R.styleable.AskPriceBar);
        // Styleable index 1 holds the alignment flag and index 0 the color.
        rightAligned = a.getBoolean(DEFAULT_FLAG, false);
        barColor = a.getColor(0, Color.BLACK);
        // A 1dp inset, e.g. 3px at density 3.0, is left above and below the bar.
        verticalInset = Math.round(1 * getResources().getDisplayMetrics().density);
    }

    private float percent;
    private int verticalInset;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(barColor);
        // percent is a fraction of the width: with width 200 and percent 0.25 the right-aligned
        // bar spans 150 to 200 and the left-aligned one spans 0 to 50.
        if (rightAligned) {
            canvas.drawRect(
                    Math.round(getWidth() * (1 - percent)),
                    verticalInset,
                    getWidth(),
                    getHeight() - verticalInset, paint);
        } else {
            canvas.drawRect(0, verticalInset, Math.round(getWidth() * percent), getHeight() - verticalInset, paint);
        }
    }


    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }
}
