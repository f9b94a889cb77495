/*
 * Builds a request holding a user id in 9 characters and a PIN in 10, 19 characters in all with no
 * padding. The constructor passes a validator and a string checker to ProtocolApi and sets neither
 * inherited flag. createRequest writes against the inherited serviceCode. createConnector returns
 * a PersonalInfoBatchRequest on the ping header.
 */
package co.kr.braterex.youfirsttab.protocol.api.request2;

import co.kr.braterex.youfirsttab.module.certification.ReceiptRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.trade.stock.conclusion.ListBalanceSixTextItem;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.personalinformation.PersonalInfoBatchRequest;

import app.net.PacketLayout;

public class PersonalInfoRequest extends ProtocolApi
{
    private String userId;
    private String pin;

    @Override
    public NetRequest createRequest() {
        NetRequest n = new NetRequest(this.serviceCode, true, ListBalanceSixTextItem.xorDecode(""));
        n.writeStringField(this.userId, 9);
        n.writeStringField(this.pin, 10);
        return n;
    }

    public PersonalInfoRequest(String userId, String pin, ListValidator validator, StringChecker cancelCheckFunc) {
        super(ReceiptRecord.xorText(""), validator, cancelCheckFunc);

        this.userId = userId;
        this.pin = pin;
    }

    @Override
    public PacketLayout createConnector() {
        return new PersonalInfoBatchRequest(HeaderRegistry.pingHeader);
    }

}
