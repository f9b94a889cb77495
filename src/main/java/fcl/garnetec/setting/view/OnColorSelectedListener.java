/*
 * Callback that receives the chosen color together with the dialog that reported it.
 */
package fcl.garnetec.setting.view;

public interface OnColorSelectedListener {
    void onColorSelected(ColorPickerDialog dialog, int color);
}
