package co.kr.braterex.youfirsttab.protocol.api.request2;

import co.kr.braterex.youfirsttab.module.certification.ReceiptRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.banking.BankingPaymentRequest;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.PacketLayout;

/**
 * 고객의 연락처 조회 (응답: 자택, 직장, 기타, 휴대폰 번호)
 */
public class AccountInfoRequest extends ProtocolApi
{
    private String accountNo;
    private String password;
    private String customerKey;

    @Override
    public NetRequest createRequest() {
        NetRequest n = new NetRequest(this.serviceCode, true, ReceiptRecord.xorText(""));
        n.writeStringField(this.accountNo, 13);
        n.writeStringField(this.password, 64);
        n.writeStringField(this.customerKey, 13);
        return n;
    }

    public AccountInfoRequest(String accountNo, String password, String customerKey, ListValidator validator) {
        super(ReceiptRecord.xorText(""), validator);

        this.accountNo = accountNo;
        this.password = password;
        this.customerKey = customerKey;
        this.checkEnabled = true;
    }

    @Override
    public PacketLayout createConnector() {
        return new BankingPaymentRequest(HeaderRegistry.pingHeader);
    }
}
