/*
 * Requests another block of master data from the server and stores the reply. sendChannelRequest
 * sends an 'X' request that has no body fields. handle takes every byte left after the buffer's
 * current offset and passes them to MasterDataManager as its fifth file.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter.ListInvestPowerThreeTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.quickaction.QuickActionItem;

import app.net.ResponseHandler;

public class ChannelProxy extends ResponseHandler {

    public static final String CHANNEL_KEY = ListInvestPowerThreeTextItem.decodeText("");

    public static void sendChannelRequest() {
        NetRequest request = new NetRequest();
        request.writeBody('X', QuickActionItem.decodeValue(""), '0', ListInvestPowerThreeTextItem.decodeText(""));
        request.sendSimple();
    }

    @Override
    public void handle(PacketBuffer buffer) {
        try {
            // The length is the unread remainder of the packet, so the whole body after the
            // current offset is saved as one file.
            int length = buffer.getLength() - buffer.getOffset();
            byte[] data = buffer.readBytes(length);
            MasterDataManager.getInstance().saveFifthFile(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
