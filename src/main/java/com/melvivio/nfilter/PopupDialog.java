/*
 * Shows two kinds of AlertDialog built from string maps. One is a confirm dialog with a title, a
 * message and two buttons. The other is built from a layout resource that holds a toggle button.
 * The toggle's starting state comes from CryptoStrings.isEnabled and is kept in checked, which
 * listeners reach through the static accessors. The map keys are obtained through decoding
 * helpers.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ToggleButton;

import com.melvivio.nfilter.util.NFilterLOG;

import java.util.Map;

public class PopupDialog
{
  private Context context;
  private Activity activity = null;
  /**
   * Set by showLayoutDialog; initToggle searches it, so initToggle must run only after inflation.
   */
  private View layoutView = null;
  private String packageName = null;
  /**
   * Toggle state; it keeps its previous value when CryptoStrings throws.
   */
  private boolean checked = false;

  public void showConfirmDialog(Map<String, String> params)
  {
    String title = (String)params.get(ResourceStrings.decodeString(""));
    String okBtn = (String)params.get(SecureInputLayout.decodeString(""));
    String cancelBtn = (String)params.get(ResourceStrings.decodeString(""));
    String message = (String)params.get(SecureInputLayout.decodeString(""));

    // The positive button has an empty listener; the negative button runs FinishClickListener.
    new AlertDialog.Builder(this.context).setIcon(android.R.drawable.ic_dialog_info)

      .setTitle(title).setMessage(message).setPositiveButton(okBtn, new NoOpDialogListener(this))
      .setNegativeButton(cancelBtn, new FinishClickListener(this)).show();
  }

  public PopupDialog(Context paramContext, String packageName)
  {
    this.context = paramContext;
    // The cast requires the context to be an Activity; any other Context makes the constructor
    // throw ClassCastException.
    this.activity = ((Activity)this.context);
    this.packageName = packageName;
  }
  public static Context getContext(PopupDialog popupDialog) { 
	  return popupDialog.context; 
  }

  	private void initToggle()
  	{
	  	try
	  	{
	  		// On any exception, checked is left unchanged and the error is logged, so the toggle
	  		// still gets set up below.
	  		this.checked = new CryptoStrings(this.context).isEnabled();
	  	}
	  	catch (Exception e)
	  	{
	  		NFilterLOG.i(ResourceStrings.decodeString(""), new StringBuilder().insert(0, SecureInputLayout.decodeString("")).append(e).toString());
	  	}
	  	// The toggle's id is resolved at run time from a resource name in packageName, not taken
	  	// from a compiled constant.
	  	ToggleButton tb = (ToggleButton)this.layoutView.findViewById(this.activity.getResources().getIdentifier(ResourceStrings.decodeString(""), SecureInputLayout.decodeString(""), this.packageName));
	  	tb.setChecked(this.checked);
	  	tb.setOnClickListener(new ToggleClickListener2(this));
  	}

  public void showLayoutDialog(Map<String, String> arg)
  {

	  // The layout id arrives as a string and must parse as an int, otherwise
	  // NumberFormatException is thrown before any dialog appears.
	  int resLayoutId = Integer.parseInt((String)arg.get(ResourceStrings.decodeString("")));
	  Integer.parseInt((String)arg.get(SecureInputLayout.decodeString("")));

	  String title = (String)arg.get(ResourceStrings.decodeString(""));
	  String okBtn = (String)arg.get(SecureInputLayout.decodeString(""));
	  String cancelBtn = (String)arg.get(ResourceStrings.decodeString(""));
	  String nextBtn = (String)arg.get(SecureInputLayout.decodeString(""));
	  this.layoutView = this.activity.getLayoutInflater().inflate(resLayoutId, null);
	  // Must follow the inflate call, because initToggle looks for the toggle inside layoutView.
	  initToggle();

	  new AlertDialog.Builder(this.context).setIcon(android.R.drawable.ic_dialog_info)
	  .setTitle(title)
      .setPositiveButton(okBtn, new SaveDialogListener(this)).setNegativeButton(cancelBtn, new NoOpDialogListener2(this))
      .setView(this.layoutView).show();
  }

public static Activity getActivity(PopupDialog paramPopupDialog) {
	return paramPopupDialog.activity;
}

public static boolean isChecked(PopupDialog paramPopupDialog) {
	return paramPopupDialog.checked;
}

/**
 * Returns the stored value so a caller can set it and use it in one expression.
 */
public static boolean setChecked(PopupDialog paramPopupDialog, boolean paramBoolean) {
	paramPopupDialog.checked = paramBoolean;
	return paramBoolean;
}
}
