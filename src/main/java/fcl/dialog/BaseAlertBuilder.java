/*
 * Abstract AlertDialog.Builder base whose constructor only passes the Context on to its parent.
 */
package fcl.dialog;

import android.app.AlertDialog;
import android.content.Context;

public abstract class BaseAlertBuilder extends AlertDialog.Builder {

	protected BaseAlertBuilder(Context context) {
		super(context);
	}

}
