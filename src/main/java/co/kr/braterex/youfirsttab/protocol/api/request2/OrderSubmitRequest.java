/*
 * Builds an order request for either a sell or a buy, with the side chosen by isSell. The two
 * constructors differ only in whether a string checker reaches ProtocolApi. Each stores the
 * account, password, order type and order code and enables the inherited check flag. createRequest
 * passes orderType and orderCode into the seven-argument NetRequest constructor. It writes the
 * account number into one of two slots depending on the side.
 */
package co.kr.braterex.youfirsttab.protocol.api.request2;

import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.personalinformation.PersonalInfoOrderRequest;

import app.net.PacketLayout;
import wings.ui.common.InquiryTitleResolver;

public class OrderSubmitRequest extends ProtocolApi
{
    public static final String serviceCode2 = MasterItem.decodeString("");

    private String accountNo;
    private String password;
    private char orderType;
    private String orderCode;
    private boolean isSell;

    @Override
    public NetRequest createRequest() {
        NetRequest n = new NetRequest(this.serviceCode, true, MasterItem.decodeString(""), false, null, this.orderType, this.orderCode);

        n.writeEmptyChar('1');
        n.writeEmptyChar('0');
        n.writeEmptyChar(this.isSell ? '1'/*매도*/ : '2' /*매수*/);
        // For a sell, the account number goes into this 12-character slot and a decoded constant
        // into the following 13-character slot. For a buy the two swap, so the account number
        // lands in the 13-character slot. Example: isSell = true writes '1', then accountNo in 12
        // characters, then the constant in 13.
        n.writeStringField(this.isSell ? this.accountNo : InquiryTitleResolver.decodeString(""), 12);
        n.writeStringField(this.isSell ? MasterItem.decodeString("") : this.accountNo, 13);
        n.writeStringField(this.password, 64);
        // After the 64-character password, 48 spaces end the body.
        n.writeFill((byte)' ', 48);

        return n;
    }

    public OrderSubmitRequest(boolean isSell, String accountNo, String password, char orderType, String orderCode, ListValidator cancelCheckFunc, StringChecker cancelChecker) {
        super(InquiryTitleResolver.decodeString(""), cancelCheckFunc, cancelChecker);

        this.isSell = isSell;
        this.accountNo = accountNo;
        this.password = password;
        this.orderType = orderType;
        this.orderCode = orderCode;
        this.checkEnabled = true;
    }

    public OrderSubmitRequest(boolean isSell, String accountNo, String password, char orderType, String orderCode, ListValidator cancelCheckFunc) {
        super(InquiryTitleResolver.decodeString(""), cancelCheckFunc);

        this.isSell = isSell;
        this.accountNo = accountNo;
        this.password = password;
        this.orderType = orderType;
        this.orderCode = orderCode;
        this.checkEnabled = true;
    }

    @Override
    public PacketLayout createConnector() {
        return new PersonalInfoOrderRequest(HeaderRegistry.cancelHeader);
    }
}
