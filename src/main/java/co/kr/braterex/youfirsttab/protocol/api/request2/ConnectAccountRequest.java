package co.kr.braterex.youfirsttab.protocol.api.request2;

import co.kr.braterex.youfirsttab.module.certification.ReceiptRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.personalinformation.ConnectAccountProtocol;

import app.net.PacketLayout;

/**
 * 아이디에 계좌 연결 (응답: 결과코드)
 */
public class ConnectAccountRequest extends ProtocolApi
{
    private String token;
    private String accountNumber;

    @Override
    public NetRequest createRequest() {
        NetRequest n = new NetRequest(this.serviceCode, true, ReceiptRecord.xorText(""));
        n.writeStringField(this.token, 12);
        n.writeStringField(this.accountNumber, 20);
        return n;
    }

    public ConnectAccountRequest(String token, String accountNumber, ListValidator validator) {
        super(ReceiptRecord.xorText(""), validator);

        this.token = token;
        this.accountNumber = accountNumber;
    }

    @Override
    public PacketLayout createConnector() {
        return new ConnectAccountProtocol(HeaderRegistry.pingHeader);
    }
}
