/*
 * Stores the session id and result code from a response row into a CertCheckRequest, logs the
 * code, closes all progress dialogs and reports the request to its callback.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import co.kr.braterex.youfirsttab.module.library.rootbeer.RootBeer;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.util2.Tracker;
import fcl.dialog.ActiveProgressDialog;

import java.util.ArrayList;

class RootCheckCallback implements ListValidator 
{
	final CertCheckRequest owner;
    
    RootCheckCallback(CertCheckRequest requester) 
    {
        owner = requester;
    }

    @Override
    public boolean isAllowed(ArrayList<?> data, String sentPacket) 
    {
        // The casts need String elements at indexes 0 and 8, so the row must hold at least nine; a
        // non-String element throws ClassCastException.
        owner.sessionId = (String) data.get(0);
        owner.resultCode = (String) data.get(8);
        
        Tracker.recordScreen(CertCheckRequest.getLogTag(), RootBeer.G_4("") + owner.resultCode);
        ActiveProgressDialog.dismissAll();
        owner.callback.onResult(owner);
        
        return true;
    }
}
