/*
 * Takes the color chosen in a spinner's picker dialog and applies it to that spinner.
 */
package fcl.garnetec.setting.view;

class ColorSpinnerPickListener implements OnColorSelectedListener{
	
	@Override
	public void onColorSelected(ColorPickerDialog dialog, int color) {
		// Sets the alpha to fully opaque, so 0x00336699 becomes 0xFF336699. The change listener is
		// called even when the color did not change.
		int value = 0xFF000000 | color;
		if(spinner.color != value){
			spinner.setColor(value);
		}
		if(spinner.colorChangeListener != null){
			spinner.colorChangeListener.onColorChange(spinner);
		}
	}

	final ColorSettingSpinner spinner;

	ColorSpinnerPickListener(ColorSettingSpinner colorSettingSpinner){
		this.spinner = colorSettingSpinner;
	}
}
