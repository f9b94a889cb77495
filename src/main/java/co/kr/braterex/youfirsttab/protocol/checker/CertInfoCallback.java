/*
 * Copies a response row into a CertificateSession, storing the server token and new certificate
 * info, then calls refreshState last so the session sees both values.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.util2.Tracker;
import wings.net.socket.NetConstants;
import wings.net.socket.SocketStrings;

import java.util.ArrayList;

class CertInfoCallback implements ListValidator {

	final CertificateSession owner;
    
    CertInfoCallback(CertificateSession requester) {
        owner = requester;
    }

    @Override
    public boolean isAllowed(ArrayList<?> data, String sentPacket) {
    	owner.serverToken = data.get(2).toString();
        Tracker.recordScreen(CertificateSession.getLogTag(), NetConstants.decode("") + owner.serverToken);
        
        // Trimmed halves are joined with no separator, so " AB " and "12 " give "AB12"; the row
        // needs at least three non-null elements.
        String newCertInfo = new StringBuilder().insert(0, data.get(0).toString().trim())
                .append(data.get(1).toString().trim()).toString();
        
        // Logged before the assignment below so the old certInfo is still readable.
        Tracker.recordScreen(CertificateSession.getLogTag(), SocketStrings.decode("") + owner.certInfo
                + NetConstants.decode("") + newCertInfo);
        
        owner.certInfo = newCertInfo;

        owner.refreshState();
        
        return true;
    }
    
}
