/*
 * Button handler for the no-network alert shown by connect: on a retry attempt it fails the
 * pending callback with false and clears it, otherwise it calls connect again as a first attempt
 * with the same callback.
 */
package co.kr.braterex.youfirsttab.module.net;

import android.content.DialogInterface;

class NetDialogClickListener implements DialogInterface.OnClickListener {
    final NetConnectionManager connection;
    final boolean retry;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (retry) {
            if (connection.callback != null) {
                connection.callback.onResult(false);
                connection.callback = null;
            }
        } else {
            connection.connect(connection.callback, false);
        }
    }

     NetDialogClickListener(NetConnectionManager connection, boolean retry) {
        this.connection = connection;
        this.retry = retry;
    }
}
