/*
 * Builds a request for one stock code: two marker characters, the code in 11 characters, then 80
 * spaces. The constructor passes only a list validator to ProtocolApi and enables the inherited
 * check flag. createRequest writes against the inherited serviceCode. createConnector returns a
 * PersonalInfo layout on the cancel header.
 */
package co.kr.braterex.youfirsttab.protocol.api.request2;

import co.kr.braterex.youfirsttab.manager.trade.RequestKeys;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ListInvestFinanceOneTextItem;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.personalinformation.PersonalInfo;

import app.net.PacketLayout;

public class StockCodeRequest extends ProtocolApi
{
    private String stockCode;

    @Override
    public NetRequest createRequest() {
        NetRequest n = new NetRequest(this.serviceCode, true, RequestKeys.xorText(""));

        n.writeEmptyChar('1');
        n.writeEmptyChar('0');
        n.writeStringField(stockCode, 11);

        n.writeFill((byte)0x20, 80);
        return n;
    }

    @Override
    public PacketLayout createConnector() {
        return new PersonalInfo(HeaderRegistry.cancelHeader);
    }

    public StockCodeRequest(String code, ListValidator cancelCheckFunc) {
        super(ListInvestFinanceOneTextItem.decodeXor(""), cancelCheckFunc);

        this.stockCode = code;
        this.checkEnabled = true;
    }
}
