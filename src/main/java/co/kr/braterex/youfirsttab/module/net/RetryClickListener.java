/*
 * Button handler for the no-network alert from NetStateListener2: it calls connect again as a
 * retry attempt, reusing the manager's pending callback.
 */
package co.kr.braterex.youfirsttab.module.net;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final NetStateListener2 owner;

     RetryClickListener(NetStateListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NetConnectionManager connection = this.owner.connection;
        connection.connect(connection.callback, true);
    }
}
