/*
 * Handles a successful list response by taking its first element as the session ID, logging it,
 * and moving the shared CertCheckRequest on to load account info.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import co.kr.braterex.youfirsttab.module.net.SecureChannel;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.util2.Tracker;

import java.util.ArrayList;

class AccountInfoCallback implements ListValidator {
    final CertCheckRequest session;

    AccountInfoCallback(CertCheckRequest session) {
        this.session = session;
    }

    @Override
    public boolean isAllowed(ArrayList<?> list, String message) {
        // Element 0 must be a String; any other type throws ClassCastException.
        this.session.sessionId = (String) list.get(0);
        Tracker.recordScreen(CertCheckRequest.getLogTag(), new StringBuilder().insert(0, SecureChannel.decode("")).append(this.session.sessionId).toString());
        this.session.loadAccountInfo();
        return true;
    }
}
