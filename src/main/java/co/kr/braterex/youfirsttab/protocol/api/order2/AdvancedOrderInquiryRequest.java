/*
 * Builds a fixed-width inquiry for the selected account; it takes only the reply listener, reads
 * the account from AccountManager at build time and parses replies with BankingRecipientFields.
 */
package co.kr.braterex.youfirsttab.protocol.api.order2;

import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.certification.ReceiptRecord;
import co.kr.braterex.youfirsttab.module.net.RequestPacket;
import co.kr.braterex.youfirsttab.presentation.trade.stock.advancedOrder.inquiry.ListAdvanceOrderConditionInfoElevenTextItem;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.banking.BankingRecipientFields;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.PacketLayout;

public class AdvancedOrderInquiryRequest extends ProtocolApi {

    /**
     * 예약주문 조회 API 생성자
     *
     * @param responser 응답후 처리할 리스너
     */
    public AdvancedOrderInquiryRequest(final ListValidator responser) {
        super(ReceiptRecord.decodeString(""),
                responser);
    }

    /**
     * 데이터 해석을 위해 사용할 헤더 정의(전문 길이 등에 사용)
     *
     * @return 헤더 클래스 인스턴스
     */
    @Override
    public PacketLayout createConnector() {
        return new BankingRecipientFields(HeaderRegistry.pingHeader);
    }

    @Override
    public RequestPacket createRequest() {
        final AccountManager am = AccountManager.getInstance();
        // An account must be selected, since translate is called on it without a check.
        AccountDetail accountInfo = am.getSelectedAccount();
        String originAccount = AccountManager.getInstance().getSelectedAccountNumber();

        // Despite its name this holds the translate result, which fills the same constructor
        // position that other requests use for the alias.
        String accountNumber = accountInfo.translate(ListAdvanceOrderConditionInfoElevenTextItem.decodeString(""));

        // 1) 요청 객체 생성
        RequestPacket request = new RequestPacket(serviceCode, true, accountNumber);

        // ========== 2) 데이터 입력 ==========

        request.putChar('4');

        request.putString(originAccount, 11);   // 계좌번호

        // After the leading '4' and the 11-character account, the body is pure padding: 23 spaces,
        // 18 zeros, 20 spaces and 10 zeros.
        request.putFill((byte) ' ', 23);

        request.putFill((byte) '0', 18);

        request.putFill((byte) ' ', 20);

        request.putFill((byte) '0', 10);

        return request;
    }
}
