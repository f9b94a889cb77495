/*
 * Dialog button handler that starts a new connection attempt through the manager reached from its
 * ReconnectRunnable.
 */
package co.kr.braterex.youfirsttab.module.net;

import android.content.DialogInterface;

class ReconnectClickListener implements DialogInterface.OnClickListener {

  final ReconnectRunnable owner;

  @Override
  public void onClick(DialogInterface dlg, int which) {
    // The manager's current callback is passed back in, so whoever was waiting on the failed
    // attempt is notified by the retry.
    owner.listener.manager.connect(owner.listener.manager.callback, false);
  }

  ReconnectClickListener(ReconnectRunnable b) {
    this.owner = b;
  }
}
