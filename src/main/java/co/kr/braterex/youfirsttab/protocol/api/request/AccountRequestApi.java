/*
 * Builds a fixed-width request from kind, sequence and value and sends it through a
 * LoginFlowRequest connector on pingHeader. The request code comes from a fixed value rather than
 * serviceCode.
 */
package co.kr.braterex.youfirsttab.protocol.api.request;

import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoTotalRightItem;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.addMultiID.list.AccountData;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.login.LoginFlowRequest;

import app.net.PacketLayout;

public class AccountRequestApi extends ProtocolApi {
    private String kind;
    private String sequence;
    private String value;

    @Override
    public NetRequest createRequest() {
        NetRequest request = new NetRequest(AccountData.xorDecode(""), true, ListInvestInfoTotalRightItem.decodeText(""));
        // Widths total 42 bytes: kind 1, spaces 9+2+8, sequence 2, value 13, spaces 1+6. Byte 32
        // is the ASCII space.
        request.writeStringField(this.kind, 1);
        request.writeFill((byte) 32, 9);
        request.writeFill((byte) 32, 2);
        request.writeFill((byte) 32, 8);
        request.writeStringField(this.sequence, 2);
        request.writeStringField(this.value, 13);
        request.writeFill((byte) 32, 1);
        request.writeFill((byte) 32, 6);
        // The trailer is added only when kind equals one of two fixed codes; other kinds end at
        // the 42 bytes.
        if (AccountData.xorDecode("").equals(this.kind) || ListInvestInfoTotalRightItem.decodeText("").equals(this.kind)) {
            request.writeEmptyTrailer((byte) 51);
        }
        return request;
    }

    /**
     * Both constructors store kind, sequence and value the same way. This one also takes a
     * stringValidator.
     */
    public AccountRequestApi(String tid, String k, String s, String v, ListValidator validator, StringChecker stringValidator) {
        super(tid, validator, stringValidator);
        this.kind = k;
        this.sequence = s;
        this.value = v;
    }

    /**
     * This constructor passes no stringValidator, so every error reply shows an alert.
     */
    public AccountRequestApi(String tid, String k, String s, String v, ListValidator validator) {
        super(tid, validator);
        this.kind = k;
        this.sequence = s;
        this.value = v;
    }

    @Override
    public PacketLayout createConnector() {
        return new LoginFlowRequest(HeaderRegistry.pingHeader);
    }
}
