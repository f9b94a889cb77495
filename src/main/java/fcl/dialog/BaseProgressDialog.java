/*
 * Package-private ProgressDialog base whose constructor only forwards the Context.
 */
package fcl.dialog;

import android.app.ProgressDialog;
import android.content.Context;

class BaseProgressDialog extends ProgressDialog {

	protected BaseProgressDialog(Context context) {
		super(context);
	}

}
