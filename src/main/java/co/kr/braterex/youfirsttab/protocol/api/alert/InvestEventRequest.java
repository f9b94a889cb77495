/*
 * Builds a one-item query from a MasterItem. createRequest writes the item's key and code into two
 * fixed-width fields. createConnector returns a PriceQueryItem layout with the cancel header to
 * read the reply.
 */
package co.kr.braterex.youfirsttab.protocol.api.alert;

import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ListInvestFinanceOneTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.AbsEvent;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.item.PriceQueryItem;

public class InvestEventRequest extends ProtocolApi {
    private MasterItem eventItem;

    /**
     * Uses the two-argument ProtocolApi constructor, so no StringChecker is attached. eventItem
     * must be non-null by the time createRequest runs.
     */
    public InvestEventRequest(MasterItem eventItem, ListValidator responseValidator) {
        super(ListInvestFinanceOneTextItem.decodeXor(""), responseValidator);
        this.eventItem = eventItem;
    }

    @Override
    public NetRequest createRequest() {
        NetRequest request = new NetRequest(this.serviceCode, false, AbsEvent.decryptString(""));
        MasterItem item = this.eventItem;
        // The key's toString and the code get widths 1 and 9, 10 in total. Both are written with
        // writeStringFlush rather than writeStringField.
        request.writeStringFlush(item.getKey().toString(), 1);
        request.writeStringFlush(item.getCode(), 9);
        return request;
    }

    @Override
    public PacketLayout createConnector() {
        return new PriceQueryItem(HeaderRegistry.cancelHeader);
    }
}
