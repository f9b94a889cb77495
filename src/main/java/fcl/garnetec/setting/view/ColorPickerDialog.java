/*
 * Shows a titleless dialog with a transparent window background that holds an AmbilWarnaView color
 * picker, preset to the color given at construction. The negative and positive buttons get click
 * listeners that receive this dialog. The picker and the OnColorSelectedListener are kept in
 * package-level fields, which those same-package listeners can read.
 */
package fcl.garnetec.setting.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import fcl.garnetec.R;
import garnetec.setting.ChartGlobalSetting;

import yuku.ambilwarna.AmbilWarnaView;

/**
 * This Dialog is designed to set color freely
 */
public class ColorPickerDialog extends Dialog {

	AmbilWarnaView colorPicker;
	private int initialColor;
	
	private View.OnClickListener negativeListener = new DismissClickListener(this);
	
	private View.OnClickListener positiveListener = new ColorConfirmClickListener(this);

	OnColorSelectedListener listener;

	public ColorPickerDialog(Context context, int initialColor, OnColorSelectedListener listener) {
		super(context);
		this.initialColor = initialColor;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call must come before setContentView, because Android requires window features to
		// be requested first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The layout id comes from the global setting, so any layout used here must contain the
		// picker id and both button ids looked up below.
		setContentView(ChartGlobalSetting.INSTANCE.getChartColorPopupResourceId());
		
		colorPicker = (AmbilWarnaView)findViewById(R.id.chart_color_setting_picker);
		colorPicker.setInitialColor(initialColor);
		
		TextView negativeBtn = (TextView)findViewById(R.id.chart_color_setting_btn_negative);
		negativeBtn.setOnClickListener(negativeListener);

		TextView positiveBtn = (TextView)findViewById(R.id.chart_color_setting_btn_positive);
		positiveBtn.setOnClickListener(positiveListener);
	}

}
