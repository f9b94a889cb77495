/*
 * Requests an investment data file from the server and stores the reply. sendRequest sends an 'X'
 * request that has no body fields. handle takes every byte left after the buffer's current offset
 * and passes them to MasterDataManager.saveInvestmentFile.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import co.kr.braterex.youfirsttab.manager.securestore.AuthTokenStore;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.presentation.securityCenter.SecurityCenterActivity_CertificationCenter;

import app.net.ResponseHandler;

public class OrderProxy extends ResponseHandler {

    public static final String TITLE_KEY = SecurityCenterActivity_CertificationCenter.decodeValue("");

    @Override
    public void handle(PacketBuffer buffer) {
        try {
            // The length is the unread remainder of the packet, so the whole body after the
            // current offset is saved. A read or save failure is caught and printed, and nothing
            // is stored.
            int length = buffer.getLength() - buffer.getOffset();
            byte[] data = buffer.readBytes(length);
            MasterDataManager.getInstance().saveInvestmentFile(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendRequest() {
        NetRequest request = new NetRequest();
        request.writeBody('X', SecurityCenterActivity_CertificationCenter.decodeValue(""), '0', AuthTokenStore.xorDecode(""));
        request.sendSimple();
    }
}
