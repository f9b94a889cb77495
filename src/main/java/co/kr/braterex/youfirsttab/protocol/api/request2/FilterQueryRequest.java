/*
 * Builds a query request from a code and a query string. The constructor keeps both values and
 * enables the inherited check flag. createRequest writes two 1-character decoded constants, the
 * code in 11 characters and the query in 64, then two runs of spaces. createConnector returns a
 * PersonalInfoFilterRequest on the cancel header.
 */
package co.kr.braterex.youfirsttab.protocol.api.request2;

import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter.ListInvestPowerThreeTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.personalinformation.PersonalInfoFilterRequest;

import app.net.PacketLayout;

public class FilterQueryRequest extends ProtocolApi
{
    private String code;
    private String query;

    @Override
    public NetRequest createRequest() {
        NetRequest n = new NetRequest(this.serviceCode, true, NFilterFromActivityObject.decodeString(""));

        n.writeStringField(ListInvestPowerThreeTextItem.decodeText(""), 1);
        n.writeStringField(NFilterFromActivityObject.decodeString(""), 1);
        n.writeStringField(code, 11);

        n.writeStringField(query, 64);
        // The two fills total 88+16 = 104 spaces, so the width arguments come to 1+1+11+64+104 =
        // 181 characters.
        n.writeFill((byte)' ', 88);
        n.writeFill((byte)' ', 16);
        return n;
    }

    @Override
    public PacketLayout createConnector() {
        return new PersonalInfoFilterRequest(HeaderRegistry.cancelHeader);
    }

    public FilterQueryRequest(String code, String query, ListValidator cancelCheckFunc) {
        super(ListInvestPowerThreeTextItem.decodeText(""), cancelCheckFunc);

        this.code = code;
        this.query = query;
        this.checkEnabled = true;
    }
}
