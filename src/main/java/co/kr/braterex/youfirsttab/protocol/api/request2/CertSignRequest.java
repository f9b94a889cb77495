package co.kr.braterex.youfirsttab.protocol.api.request2;

import android.text.TextUtils;

import co.kr.braterex.youfirsttab.module.certification.ReceiptRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.banking.BankingCloseRequest;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.PacketLayout;

/**
 * 해제 요청 ('1': 장기미사용 계좌, '2': 인증서)
 */
public class CertSignRequest extends ProtocolApi
{
    private char kind;
    private String accountNo;
    private String password;
    private String customerKey;
    private String phoneNumber;

    @Override
    public NetRequest createRequest() {
        NetRequest n = new NetRequest(this.serviceCode, true, ReceiptRecord.xorText(""));
        n.writeEmptyChar(this.kind);
        n.writeStringField(this.accountNo, 13);
        n.writeStringField(this.password, 64);
        n.writeStringField(this.customerKey, 13);
        if (TextUtils.isEmpty(this.phoneNumber)) {
            n.writeFill((byte) 32, 13);
        } else {
            n.writeStringField(this.phoneNumber, 13);
        }
        return n;
    }

    public CertSignRequest(char kind, String accountNo, String password, String customerKey, String phoneNumber, ListValidator validator) {
        super(ReceiptRecord.xorText(""), validator);

        this.kind = kind;
        this.accountNo = accountNo;
        this.password = password;
        this.customerKey = customerKey;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public PacketLayout createConnector() {
        return new BankingCloseRequest(HeaderRegistry.pingHeader);
    }
}
