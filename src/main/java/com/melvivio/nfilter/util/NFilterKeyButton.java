/*
 * Composite key view made of a Button with an ImageView stacked above it. Both children fill the
 * whole layout. Because the image is added second it is drawn on top of the button, while the
 * button underneath gives the key its standard background. Each constructor builds the same two
 * children.
 */
package com.melvivio.nfilter.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class NFilterKeyButton extends RelativeLayout {
	private Context context;
	
	public NFilterKeyButton(Context context) {
		super(context);
		this.context = context;
		this.initLayout();
	}
	
	public NFilterKeyButton(Context context, AttributeSet attr, int n) {
		super(context,attr,n);
		this.context = context;
		this.initLayout();
	}
	
	public NFilterKeyButton(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		this.initLayout();
	}
	
	private void initLayout() {
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		Button button = new Button(this.context);
		button.setLayoutParams(param);
		
		ImageView imageView = new ImageView(this.context);
		imageView.setLayoutParams(param);
		
		this.addView(button);
		this.addView(imageView);
	}

}
