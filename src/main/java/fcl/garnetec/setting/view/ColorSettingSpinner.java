/*
 * Paints itself as a rounded rectangle filled with the current color. When clicked, it opens a
 * ColorPickerDialog seeded with that color. The picked color comes back through a
 * ColorSpinnerPickListener bound to this spinner.
 */
package fcl.garnetec.setting.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import fcl.garnetec.R;

/**
 * This {@link LinearLayout Layout} opens a {@link ColorPickerDialog} when clicked
 */
public class ColorSettingSpinner extends LinearLayout implements View.OnClickListener{

	private Paint paint = new Paint();

	int color = Color.WHITE;
	private RectF rect = new RectF();
	private int roundValue;
        
	public interface OnColorChangeListener{
		void onColorChange(ColorSettingSpinner spinner);
	}

	OnColorChangeListener colorChangeListener;
	
	private void initialize(){
        // LinearLayout skips onDraw by default; this turns drawing back on so the color swatch
        // gets painted.
        this.setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // The corner radius defaults to 5dp; for example, at density 2 it is 10px.
        roundValue = Math.round(density * 5);
        this.setOnClickListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	rect.set(0, 0, getWidth(), getHeight());
    	paint.setColor(color);
        canvas.drawRoundRect(rect, roundValue, roundValue, paint);
    }

    public void setRoundValue(int roundValue){
    	this.roundValue = roundValue;
    }
    
    public ColorSettingSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();

        // initialize runs first so that the 5dp radius serves as the fallback when the XML gives
        // no roundValue.
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.GarneTec);

        roundValue = ta.getDimensionPixelSize(R.styleable.GarneTec_roundValue, roundValue);

        ta.recycle();
    }

    public ColorSettingSpinner(Context context) {
        super(context);
        initialize();
    }

	public void setOnColorChangeListener(OnColorChangeListener colorChangeListener) {
		this.colorChangeListener = colorChangeListener;
	}

	public void setColor(int color) {
		this.color = color;
		// This triggers a redraw so the new color shows at once. setRoundValue does not call
		// invalidate, so a new radius appears only on the next redraw.
		invalidate();
	}

	@Override
	public void onClick(View v) {
		new ColorPickerDialog(getContext(), color, new ColorSpinnerPickListener(this)).show();
	}

	public int getColor() {
		return color;
	}
}
