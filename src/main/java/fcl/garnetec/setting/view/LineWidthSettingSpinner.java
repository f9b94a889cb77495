/*
 * Paints a rounded background in the spinner color with a horizontal sample line of the current
 * width, inset at both ends. Widths come from a fixed four-entry table, and widthIndex records
 * where the current width sits in it. Clicks go to a LineWidthCycleListener built with this
 * spinner.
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
 * This {@link LinearLayout Layout} shows the selected line width as a line sample
 * supported usage: set line color, set line padding, set line width, set spinner color
 */
public class LineWidthSettingSpinner extends LinearLayout {
	
	/**
	 * The table must stay in ascending order, because setLineWidth finds its index by scanning for
	 * the first larger entry.
	 */
	static final float[] lineWidths = {2f, 3f, 5f, 8f};
	
	private int spinnerColor = Color.WHITE;
	private int lineColor = Color.BLACK;
	private Paint paint = new Paint();
	int widthIndex;
	float lineWidth;
	private RectF rect = new RectF();
	private int roundValue;
	private int linePadding;
        
    private View.OnClickListener clickListener = new LineWidthCycleListener(this);
	
	private void initialize(){
        this.setWillNotDraw(false);
        this.setOnClickListener(clickListener);
        float density = getResources().getDisplayMetrics().density;
        roundValue = Math.round(density * 5);
        // The defaults are a 5dp corner radius and a 7dp line inset; for example, at density 3
        // these are 15px and 21px.
        linePadding = Math.round(density * 7);
        lineWidth = lineWidths[0];
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	rect.set(0, 0, getWidth(), getHeight());
    	paint.setColor(spinnerColor);
        canvas.drawRoundRect(rect, roundValue, roundValue, paint);
        
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);
        // The line runs along the vertical center, from linePadding to the right edge minus
        // linePadding.
        canvas.drawLine(linePadding, rect.centerY(), rect.right - linePadding, rect.centerY(), paint);
    }
    
    public void setLineWidth(float lineWidth){
    	this.lineWidth = lineWidth;
    	// widthIndex becomes the last table entry not above lineWidth. For example, 4f stops at 5f
    	// (index 2) and gives 1, 8f or more keeps 3, and anything below 2f gives -1. lineWidth
    	// itself is stored as passed, even when it is not a table value.
    	widthIndex = lineWidths.length - 1;
    	for(int i = 0; i < lineWidths.length; i++){
    		if(lineWidths[i] > lineWidth){
    			this.widthIndex = i - 1;
    			break;
    		}
    	}
    	invalidate();
    }
    
    /**
     * These setters only store the value; it shows on the next redraw, since they do not call
     * invalidate.
     */
    public void setRoundValue(int roundValue){
    	this.roundValue = roundValue;
    }
    
    public void setLineColor(int lineColor){
    	this.lineColor = lineColor;
    }
    
    public void setLinePadding(int linePadding){
    	this.linePadding = linePadding;
    }
    
    public interface OnLineWidthChangeListener{
    	void onLineWidthChange(LineWidthSettingSpinner spinner);
    }
    
    OnLineWidthChangeListener lineWidthListener;
    
    public void setOnLineWidthChangeListener(OnLineWidthChangeListener lineWidthListener){
    	this.lineWidthListener = lineWidthListener;
    }
    
    public float getLineWidth(){
    	return this.lineWidth;
    }

    public LineWidthSettingSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
        // initialize runs first so that its dp defaults act as fallbacks for any attributes the
        // XML leaves out.
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.GarneTec);

        roundValue = ta.getDimensionPixelSize(R.styleable.GarneTec_roundValue, roundValue);
        spinnerColor = ta.getColor(R.styleable.GarneTec_spinnerColor, spinnerColor);
        lineColor = ta.getColor(R.styleable.GarneTec_lineColor, lineColor);
        linePadding = ta.getDimensionPixelSize(R.styleable.GarneTec_linePadding, linePadding);

        ta.recycle();
    }

    public LineWidthSettingSpinner(Context context) {
        super(context);
        initialize();
    }

	public void setSpinnerColor(int color) {
		this.spinnerColor = color;
	}
	
}
