/*
 * Progress dialog configured entirely in its constructors, with KBApplication.G_5().j_3() passed
 * as the Context. Each constructor applies the title and message only when they are non-null, then
 * the style and maximum, then the buttons. Each constructor also creates a BackKeyListener for
 * this dialog and keeps it in a field.
 */
package fcl.dialog;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;

public class ProgressAlertDialog extends BaseProgressDialog {

	/**
	 * Creates a ProgressDialog with a circular, spinning progress
	 * bar. This is the default.
	 */
	public static final int PROGRESS_STYLE_SPINNER = ProgressDialog.STYLE_SPINNER;

	/**
	 * Creates a ProgressDialog with a horizontal progress bar.
	 */
	public static final int PROGRESS_STYLE_HORIZONTAL = ProgressDialog.STYLE_HORIZONTAL;

	private DialogInterface.OnKeyListener backKeyListener;

	/**
	 * Button texts and listeners go to setButton and setButton2 exactly as given, nulls included.
	 */
	public ProgressAlertDialog(String title, String message, int style,
			int maxProgress, String button1Text,
			OnClickListener button1Listener, String button2Text,
			OnClickListener button2Listener) {

		super(KBApplication.G_5().j_3());
		backKeyListener = new BackKeyListener(this);

		if (title != null) {
			setTitle(title);
		}

		if (message != null) {
			setMessage(message);
		}
		setProgressStyle(style);
		// The maximum affects only PROGRESS_STYLE_HORIZONTAL, whose bar is measured against it.
		setMax(maxProgress);

		setButton(button1Text, button1Listener);
		setButton2(button2Text, button2Listener);

	}

	/**
	 * Each button is added only when its listener is non-null, and its label is read from a string
	 * resource.
	 */
	public ProgressAlertDialog(String title, String message, int style,
			int maxProgress, OnClickListener button1Listener,
			OnClickListener button2Listener) {

		super(KBApplication.G_5().j_3());
		backKeyListener = new BackKeyListener(this);

		if (title != null) {
			setTitle(title);
		}

		if (message != null) {
			setMessage(message);
		}
		setProgressStyle(style);
		setMax(maxProgress);

		if (button1Listener != null) {
			setButton(KBApplication.G_5().getText(R.string.fcl_prograss_dialog_button1), button1Listener);
		}

		if (button2Listener != null) {
			setButton2(KBApplication.G_5().getText(R.string.fcl_prograss_dialog_button2), button2Listener);
		}

	}

}
