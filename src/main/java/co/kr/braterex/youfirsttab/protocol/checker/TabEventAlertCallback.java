/*
 * Error path that closes all active progress dialogs and shows a fixed alert on the current
 * activity, returning true.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import android.app.AlertDialog;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabEventObject;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import fcl.dialog.ActiveProgressDialog;

class TabEventAlertCallback implements StringChecker {
    final CertCheckRequest session;

    @Override
    public boolean isValid(String message) {
        ActiveProgressDialog.dismissAll();
        // The alert ignores the incoming message and always shows the same fixed text.
        new AlertDialog.Builder(KBApplication.getInstance().getCurrentActivity()).setTitle(R.string.alert_dialog_title).setMessage(TabEventObject.decode("")).setPositiveButton(android.R.string.ok, null).show();
        return true;
    }

    TabEventAlertCallback(CertCheckRequest session) {
        this.session = session;
    }
}
