/*
 * Runnable that shows an alert on the application's current activity with a fixed title, the given
 * message and one OK button. The built dialog is stored in the owner's alertDialog field. Being a
 * Runnable, it can be posted to the main thread, where Android dialogs have to be shown.
 */
package co.kr.braterex.youfirsttab.module.net;

import android.app.AlertDialog;
import android.content.DialogInterface;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;

class ShowMessageTask implements Runnable {

  final NetConnectionManager owner;
  final String message;
  /**
   * Invoked when OK is pressed. It may be a CancelClickListener or a ReconnectClickListener, which
   * decides whether OK restarts the app or retries.
   */
  final DialogInterface.OnClickListener listener;

  @Override
  public void run() {
    owner.alertDialog = new AlertDialog.Builder(KBApplication.getInstance().getCurrentActivity())
        .setTitle(R.string.alert_dialog_title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, listener)
        .show();
  }

  ShowMessageTask(NetConnectionManager b, String arg, DialogInterface.OnClickListener arg2) {
    this.owner = b;
    this.message = arg;
    this.listener = arg2;
  }
}
