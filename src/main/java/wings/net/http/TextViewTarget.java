/*
 * Sets the loaded text on the target TextView after success; a failure leaves its text unchanged.
 */
package wings.net.http;

import android.widget.TextView;

class TextViewTarget extends StringRequest2<TextView> {

	TextViewTarget(TextView view) {
		super(view);
	}

	@Override
	public void onFinished(boolean success) {
		if (!success)
			return;
		target.setText(result);
	}

}
