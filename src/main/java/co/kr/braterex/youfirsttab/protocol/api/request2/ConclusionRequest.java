/*
 * Builds a lookup request from an account number and a date. Unlike the other request classes
 * beside it, it passes false as NetRequest's second argument. It also leaves the inherited check
 * flags untouched. createConnector returns a PersonalInfoSimpleRequest on the ping header.
 */
package co.kr.braterex.youfirsttab.protocol.api.request2;

import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.list.FavoriteELWEditItem;
import co.kr.braterex.youfirsttab.presentation.trade.conclusionList.OrderConclusionItem;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.personalinformation.PersonalInfoSimpleRequest;

import app.net.PacketLayout;

public class ConclusionRequest extends ProtocolApi
{
    private String accountNo;
    private String date;

    @Override
    public NetRequest createRequest() {
        NetRequest n = new NetRequest(serviceCode, false, OrderConclusionItem.decodeString(""));
        // The body is two 12-character fields, 24 characters in total, with no trailing padding.
        n.writeStringField(this.accountNo, 12);
        n.writeStringField(this.date, 12);
        return n;
    }

    @Override
    public PacketLayout createConnector() {
        return new PersonalInfoSimpleRequest(HeaderRegistry.pingHeader);
    }

    public ConclusionRequest(String accountNo, String date, ListValidator listValidator, StringChecker stringChecker) {
        super(FavoriteELWEditItem.decodeString(""), listValidator, stringChecker);

        this.accountNo = accountNo;
        this.date = date;
    }
}
