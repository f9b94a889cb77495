package co.kr.braterex.youfirsttab.protocol.api.request2;

import co.kr.braterex.youfirsttab.module.certification.ReceiptRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.banking.BankingPinRequest;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.PacketLayout;

/**
 * 보안카드 번호 확인 (응답 두번째 항목: 결과)
 */
public class CertAuthRequest extends ProtocolApi
{
    private String userId;
    private String secret;
    private String[] cardNumbers;

    @Override
    public NetRequest createRequest() {
        NetRequest n = new NetRequest(this.serviceCode, true, ReceiptRecord.xorText(""));
        n.writeStringField(this.userId, 13);
        n.writeStringField(this.secret, 64);
        for (String number : this.cardNumbers) {
            n.writeStringField(number, 2);
        }
        return n;
    }

    /**
     * @param firstIndex  첫번째 번호의 자리
     * @param first       첫번째 번호
     * @param secondIndex 두번째 번호의 자리
     * @param second      두번째 번호
     */
    public CertAuthRequest(String userId, String secret, String firstIndex, String first, String secondIndex, String second, ListValidator validator, StringChecker cancelCheckFunc) {
        super(ReceiptRecord.xorText(""), validator, cancelCheckFunc);

        this.userId = userId;
        this.secret = secret;
        this.cardNumbers = new String[] { firstIndex, first, secondIndex, second };
    }

    public CertAuthRequest(String userId, String secret, String firstIndex, String first, String secondIndex, String second, ListValidator validator) {
        this(userId, secret, firstIndex, first, secondIndex, second, validator, null);
    }

    @Override
    public PacketLayout createConnector() {
        return new BankingPinRequest(HeaderRegistry.pingHeader);
    }
}
