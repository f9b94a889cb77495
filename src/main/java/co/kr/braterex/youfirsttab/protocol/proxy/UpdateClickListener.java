/*
 * Dialog button listener that starts an activity for an intent built from a decoded action and the
 * owning UpdateDialogTask's url.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import co.kr.braterex.youfirsttab.module.certification.Event;

class UpdateClickListener implements DialogInterface.OnClickListener {

	final UpdateDialogTask owner;
	final Context context;

	UpdateClickListener(UpdateDialogTask owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// 업데이트 url 로 이동한다.
		Intent i = new Intent(Event.xorText(""), Uri.parse(owner.url));
		// Uses the context given at construction, which UpdateDialogTask passes as the activity
		// showing the dialog.
		context.startActivity(i);
	}
}
