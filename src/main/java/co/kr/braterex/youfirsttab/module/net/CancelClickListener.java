/*
 * Dialog button handler that reports failure to the owning NetConnectionManager's pending callback
 * and then restarts the application.
 */
package co.kr.braterex.youfirsttab.module.net;

import android.content.DialogInterface;

import co.kr.braterex.youfirsttab.KBApplication;

class CancelClickListener implements DialogInterface.OnClickListener {

  final NetConnectionManager owner;

  @Override
  public void onClick(DialogInterface dlg, int which) {
    // The callback gets false and is then cleared, so it fires at most once; the restart runs
    // whether or not a callback was pending.
    if (owner.callback != null) {
      this.owner.callback.onResult(false);
      this.owner.callback = null;
    }
    KBApplication.getInstance().restart();
  }

  CancelClickListener(NetConnectionManager b) {
    this.owner = b;
  }
}
