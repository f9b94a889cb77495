/*
 * Requests one block of master data from the server and stores the reply. sendAccountRequest sends
 * an 'X' request that has no body fields. handle takes every byte left after the buffer's current
 * offset and passes them to MasterDataManager as its sixth file.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.module.Login.LoginController;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;

import app.net.ResponseHandler;

public class AccountProxy extends ResponseHandler {

    public static final String ACCOUNT_KEY = AccountDetail.unscramble("");

    @Override
    public void handle(PacketBuffer buffer) {
        try {
            // The length is the unread remainder of the packet, so the whole body after the
            // current offset goes into the saved file.
            int length = buffer.getLength() - buffer.getOffset();
            byte[] data = buffer.readBytes(length);
            MasterDataManager.getInstance().saveSixthFile(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendAccountRequest() {
        NetRequest request = new NetRequest();
        request.writeBody('X', LoginController.decryptString(""), '0', AccountDetail.unscramble(""));
        request.sendSimple();
    }
}
