/*
 * Builder for a checkbox-list dialog with optional positive and negative buttons labelled from
 * string resources.
 */
package fcl.dialog;

import android.content.Context;
import android.content.DialogInterface;

import co.kr.braterex.youfirsttab.R;

public class MultiChoiceDialog extends BaseAlertBuilder{

	/**
	 * Buttons are added only for non-null listeners, so passing null for both gives a list with no
	 * buttons. A null checkeds array leaves every item unchecked.
	 */
	public MultiChoiceDialog(Context context , String title,String[] items, boolean[] checkeds, DialogInterface.OnMultiChoiceClickListener itemListener,
	DialogInterface.OnClickListener posiBtnListener, DialogInterface.OnClickListener negBtnListener) {
		super(context);
		setTitle(title);
		setMultiChoiceItems(items, checkeds, itemListener);
		if(posiBtnListener !=null)setPositiveButton(R.string.fcl_message_dialog_positive,posiBtnListener );
		if(negBtnListener !=null)setNegativeButton(R.string.fcl_message_dialog_negative,negBtnListener);
		
	}
	
	public MultiChoiceDialog(Context context , String title,int itemsId, boolean[] checkeds, DialogInterface.OnMultiChoiceClickListener itemListener,
	DialogInterface.OnClickListener posiBtnListener, DialogInterface.OnClickListener negBtnListener) {
		super(context);
		setTitle(title);
		setMultiChoiceItems(itemsId, checkeds, itemListener);
		// This constructor always adds both buttons; a button with a null listener still closes
		// the dialog when tapped.
		setPositiveButton(R.string.fcl_message_dialog_positive,posiBtnListener );
		setNegativeButton(R.string.fcl_message_dialog_negative,negBtnListener );
	}
}
