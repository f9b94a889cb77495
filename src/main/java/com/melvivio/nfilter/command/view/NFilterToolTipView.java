/*
 * Custom view that paints tooltip graphics straight onto its canvas from bitmaps and resource IDs
 * supplied through setters, rather than from child views. Callers set the draw position, the size,
 * a foreground and background resource pair, and an optional second ("fake") pair with its own
 * position and size, together with a type flag for each pair. Each draw pass decodes and scales
 * these resources again, paints them, recycles them and then calls invalidate. Because of that
 * call the view keeps redrawing for as long as it is attached. Measurement uses fixed fallback
 * sizes, and layout and size-change callbacks do nothing.
 */
package com.melvivio.nfilter.command.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melvivio.nfilter.ResourceStrings;
import com.melvivio.nfilter.StringDecoder;

public class NFilterToolTipView extends View {
    /**
     * If set, drawn with backgroundBitmap beneath it at the start of each draw pass. No shown code
     * assigns either bitmap.
     */
    private Bitmap frameBitmap;
	private int bitmapWidth;
	private int bitmapHeight;
	private int drawX;
	private int drawY;
	private int intrinsicWidth;
	private int intrinsicHeight;
	private Bitmap backgroundBitmap;
	/**
	 * Foreground image of the main pair. It is drawn only when both this and bgResourceID are
	 * positive.
	 */
	private int resourceID;
	
    private int bgResourceID;
    private String attributeValue = null;
    
    /**
     * A second image pair with its own position (fakeX, fakeY) and background size. It is drawn
     * after the main pair, so it appears on top of it.
     */
    private int fakeResourceID;
    private int fakeBgResourceID;
    private int fakeX; 
    private int fakeY; 
	private int fakeBitmapWidth;
	private int fakeBitmapHeight;
	/**
	 * 1 crops the fake pair's foreground to its upper 65%. Any other value draws it whole.
	 */
	private int fakeResourceType = 0; 
	
	private int resourceType; 

   
	public NFilterToolTipView(Context context) {
		super(context);
		loadIntrinsicSize(context);
	}

	public NFilterToolTipView(Context context, AttributeSet aAttrs, int aDefStyle) {
		super(context, aAttrs, aDefStyle);
		loadIntrinsicSize(context);
        // Reads the attribute with a null namespace, so it only matches an attribute name that has
        // no namespace prefix.
        this.attributeValue = aAttrs.getAttributeValue(null, StringDecoder.decode(""));
	}


    @Override
    public void dispatchDraw(Canvas canvas) {
       if (frameBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, null, new Rect(this.drawX, this.drawY, this.drawX + this.bitmapWidth, this.drawY + this.bitmapHeight),
                null);
            // The frame sits 10 px inside the background on every side. For a 200-px-wide bitmap
            // that leaves 180 px.
            canvas.drawBitmap(frameBitmap, null, new Rect(this.drawX + 10, this.drawY + 10, this.drawX + this.bitmapWidth - 10, this.drawY
                + this.bitmapHeight - 10), null);
        }

        // Both IDs must be positive. A zero ID, which is the default, skips the main pair
        // entirely.
        if (this.resourceID > 0 && this.bgResourceID > 0) {
            Bitmap dBitmap = BitmapFactory.decodeResource(this.getResources(), this.resourceID);
            Bitmap cBitmap = BitmapFactory.decodeResource(this.getResources(), this.bgResourceID);

            final int resizedBitmapWidth = this.bitmapWidth;
            final int resizedBitmapHeight = this.bitmapHeight;

            // The foreground strip is a quarter of the bitmap height. For a height of 200 the
            // strip is 50 px.
            int cvBitmapHeight = (int)(resizedBitmapHeight * 0.25);

            // The background is scaled to the full width and to 24 px less than the full height.
            // For 200 that gives 176.
            Bitmap scaledCBitmap = Bitmap.createScaledBitmap(cBitmap, resizedBitmapWidth, resizedBitmapHeight - 24, true);
            Bitmap scaledDBitmap = Bitmap.createScaledBitmap(dBitmap, resizedBitmapWidth, cvBitmapHeight, true);

            // The bottom edge is bitmapHeight - 24 as an absolute coordinate, with no drawY added.
            // It therefore matches the scaled height only when drawY is 0.
            canvas.drawBitmap(scaledCBitmap, null, new Rect(this.drawX, this.drawY, this.drawX + this.bitmapWidth, this.bitmapHeight - 24),
                null);

			// type 1 draws only the top 65% of the scaled image
            if (this.resourceType == 1) {
                // For a 50-px strip, (int)(50 * 0.65) keeps the top 32 rows. That crop is drawn 5
                // px above drawY.
                Bitmap realCvBitmap = Bitmap.createBitmap(scaledDBitmap, 0, 0, resizedBitmapWidth, (int)(cvBitmapHeight * 0.65), null, true);
                canvas.drawBitmap(realCvBitmap, null, new Rect(this.drawX, this.drawY-5, this.drawX + resizedBitmapWidth, (this.drawY -5)+ (int)(cvBitmapHeight * 0.65)),
                    null);
                realCvBitmap.recycle();
            } else {
                canvas.drawBitmap(scaledDBitmap, null, new Rect(this.drawX, this.drawY - 5, this.drawX + bitmapWidth, this.drawY - 5 + cvBitmapHeight), null);
            }

            // Every bitmap decoded or scaled in this pass is recycled here, so none of them can be
            // reused in the next pass.
            dBitmap.recycle();
            cBitmap.recycle();
            scaledDBitmap.recycle();
            scaledCBitmap.recycle();
        }

        // Only fakeResourceID is checked. fakeBgResourceID is decoded without its own check.
        if (fakeResourceID > 0) {
            Bitmap dBitmap = BitmapFactory.decodeResource(this.getResources(), this.fakeResourceID);
            Bitmap cBitmap = BitmapFactory.decodeResource(this.getResources(), this.fakeBgResourceID);

            final int resizedBitmapWidth = this.bitmapWidth;
            final int resizedBitmapHeight = this.bitmapHeight;

            int cvBitmapHeight = (int)(resizedBitmapHeight * 0.25);

            // Unlike the main pair, the fake background is scaled to its own fakeBitmapWidth by
            // fakeBitmapHeight. The foreground still uses the main bitmapWidth and bitmapHeight.
            Bitmap scaledCBitmap = Bitmap.createScaledBitmap(cBitmap, fakeBitmapWidth, fakeBitmapHeight, true);
            Bitmap scaledDBitmap = Bitmap.createScaledBitmap(dBitmap, resizedBitmapWidth, cvBitmapHeight, true);

            // The bottom edge is fakeBitmapHeight with no fakeY added, in the same way as the main
            // background.
            canvas.drawBitmap(scaledCBitmap, null, new Rect(this.fakeX, this.fakeY, this.fakeX + this.fakeBitmapWidth, this.fakeBitmapHeight),
                null);

            if (fakeResourceType == 1) {
                Bitmap realCvBitmap = Bitmap.createBitmap(scaledDBitmap, 0, 0, resizedBitmapWidth, (int)(cvBitmapHeight * 0.65), null, true);
                canvas.drawBitmap(realCvBitmap, null, new Rect(this.fakeX, this.fakeY, this.fakeX + resizedBitmapWidth, this.fakeY + (int)(cvBitmapHeight * 0.65)),
                    null);
                realCvBitmap.recycle();
            } else {
                canvas.drawBitmap(scaledDBitmap, null, new Rect(fakeX, fakeY, this.fakeX + bitmapWidth, this.fakeY + cvBitmapHeight), null);
            }

            dBitmap.recycle();
            cBitmap.recycle();
            scaledDBitmap.recycle();
            scaledCBitmap.recycle();
        }

        // Calling this on every pass schedules the next pass, so the view repaints continuously
        // rather than only when a setter changes something.
        this.invalidate();
        super.dispatchDraw(canvas);
    }
   
    @Override
    public void onDraw(Canvas canvas)  { }

	public NFilterToolTipView(Context context, AttributeSet aAttrs) {
        this(context, aAttrs, 0);
        // The delegated constructor has already called loadIntrinsicSize, so this call decodes the
        // resource a second time.
        loadIntrinsicSize(context);
	}

    /**
     * Decodes a bitmap resource, found by name and type in the app's own package, only to record
     * its pixel width and height. It then recycles the bitmap at once.
     */
    private void loadIntrinsicSize(Context aContext) {
        @SuppressWarnings("deprecation")
        Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(StringDecoder.decode(""), ResourceStrings.decode(""), aContext.getPackageName()));

        this.intrinsicWidth = tempBitmap.getWidth();
        this.intrinsicHeight = tempBitmap.getHeight();

        tempBitmap.recycle();
    }

	@Override
	public void onMeasure(int aWidthMeasureSpec, int aHeightMeasureSpec) {
		int desiredHeight;
		int desiredWidth;

		int specModeHeight = MeasureSpec.getMode(aHeightMeasureSpec);
		switch (specModeHeight) {
			case MeasureSpec.EXACTLY:
				desiredHeight = MeasureSpec.getSize(aHeightMeasureSpec);
				break;
			case MeasureSpec.AT_MOST:
				// Under an AT_MOST limit the view asks for a fixed 20 px height, and for a 100 px
				// width in the width case, whatever the limit is.
				desiredHeight = 20;
				break;
			case MeasureSpec.UNSPECIFIED:
				// UNSPECIFIED has the mode bits 0, so the raw spec here equals its size part.
				desiredHeight = aHeightMeasureSpec;
				break;
			default:
				desiredHeight = 0;
		}

		int specModeWidth = MeasureSpec.getMode(aWidthMeasureSpec);
		switch (specModeWidth) {
			case MeasureSpec.EXACTLY:
				desiredWidth = MeasureSpec.getSize(aWidthMeasureSpec);
				break;
			case MeasureSpec.AT_MOST:
				desiredWidth = 100;
				break;
			case MeasureSpec.UNSPECIFIED:
				desiredWidth = aWidthMeasureSpec;
				break;
			default:
				desiredWidth = 0;
		}

		setMeasuredDimension(desiredWidth, desiredHeight);
	}

	@Override
	public void onLayout(boolean aChanged, int l, int t, int r, int b) {
		 
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams aParams) {
		super.setLayoutParams(aParams);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
        
	}

	@Override
	public void onFinishInflate() {
		// Makes the view clickable once it is inflated from XML. The constructors do not set this,
		// so views created in code are not made clickable here.
		this.setClickable(true);
	}

	public void setResourceID(int aResourceID) {
		resourceID = aResourceID;        
	}

	@Override
	public boolean onKeyDown(int aKeyCode, KeyEvent aEvent) {

		return super.onKeyDown(aKeyCode, aEvent);
	}

	public int getBitmapWidth() {
		return bitmapWidth;
	}

	public int getBitmapHeight() {
		return bitmapHeight;
	}

	/**
	 * These overload the float setX and setY of View rather than override them. They only move
	 * where dispatchDraw paints inside the view, not the view itself.
	 */
	public void setY(int aY) {
		this.drawY = aY;
	}
	
	public void setX(int aX) {
		this.drawX = aX;
	}
	
	public void setBitmapWidth(int aBitmapWidth) {
		this.bitmapWidth = aBitmapWidth;
	}
	
	public void setBitmapHeight(int aBitmapHeight) {
		this.bitmapHeight = aBitmapHeight;
	}

	public void setBgResourceID(int aBgResourceID) {
		this.bgResourceID = aBgResourceID;
	}
	
	public void setFakeResourceID(int aFakeResourceID) {
		this.fakeResourceID = aFakeResourceID;
	}
	
	public void setFakeBgResourceID(int aFakeBgResourceID) {
		this.fakeBgResourceID = aFakeBgResourceID;
	}

    public void setFakeX(int aX) {
        this.fakeX = aX;
    }

    public void setFakeY(int aY) {
        this.fakeY = aY;
    }

	public void setFakeBitmapWidth(int bitmapWidth) {
		this.fakeBitmapWidth = bitmapWidth;
	}

	public void setFakeBitmapHeight(int bitmapHeight) {
		this.fakeBitmapHeight = bitmapHeight;
	}
	
	public void setFakeResourceType(int ftype) {
		this.fakeResourceType = ftype;
	}

	public void setResourceType(int type) {
		this.resourceType = type;
	}


}
