/*
 * Builds the balance inquiry for the selected account, using derivativesMode to choose between a
 * futures/options body and a regular one. Replies are read with BankingAccountDetailFields. The
 * AccountDetail passed in supplies only the transaction type through translate; the account
 * numbers themselves are read from AccountManager when createRequest runs.
 */
package co.kr.braterex.youfirsttab.protocol.api.order2;

import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.suggestion.adapter.ListElevenTextItemWithCode;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoDailyFuturesRightItem;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.banking.BankingAccountDetailFields;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.PacketLayout;

public class AccountBalanceRequest extends ProtocolApi {

    private AccountDetail accountInfo;
    /**
     * true calls writeEmptyChar with '1' and writes a fixed 3-character code after the 15 zeros,
     * where false writes one space and then three spaces.
     */
    private boolean derivativesMode;

    /**
     * 계좌 상태에 따라 잔고 조회
     *
     * @param accountInfo      선택계좌 정보
     * @param isDerivativesAcc 선물옵션 계좌 여부
     * @param validator        검증자
     */
    public AccountBalanceRequest(AccountDetail accountInfo, boolean isDerivativesAcc, ListValidator validator) {
        super(ListElevenTextItemWithCode.decode(""), validator);
        this.accountInfo = accountInfo;
        this.derivativesMode = isDerivativesAcc;
    }

    /**
     * 데이터 해석을 위해 사용할 헤더 정의(전문 길이 등에 사용)
     *
     * @return 헤더 클래스 인스턴스
     */
    @Override
    public PacketLayout createConnector() {
        return new BankingAccountDetailFields(HeaderRegistry.pingHeader);
    }

    @Override
    public NetRequest createRequest() {

        // translate on the caller's AccountDetail yields the value passed as the third constructor
        // argument.
        String txType = accountInfo.translate(ListInvestInfoDailyFuturesRightItem.decode(""));

        String originAccount = AccountManager.getInstance().getSelectedAccountNumber();

        // The account index is encrypted with the selected account number and travels in the
        // request constructor, while the plain number opens the body.
        String accountNumber = LoginManager.getInstance().encrypt(AccountManager.getInstance().getAccountNumber(), originAccount);

        // 1) 요청 객체 생성
        NetRequest request = new NetRequest(serviceCode, true, txType, true, accountNumber);

        // Both branches share the account, the fixed 8-character code, 15 zeros, one space, two
        // zeros, the 13-character login phone number and three trailing spaces; only the slots
        // after the zeros differ.
        if (derivativesMode) {
            // 선물 옵션일 경우
            request.writeStringField(originAccount, 11);
            request.writeStringField(ListElevenTextItemWithCode.decode(""), 8);
            request.writeFill((byte) '0', 15);
            request.writeEmptyChar('1');
            request.writeStringField(ListInvestInfoDailyFuturesRightItem.decode(""), 3);
            request.writeFill((byte) ' ', 1);
            request.writeFill((byte) '0', 2);
            request.writeStringField(LoginManager.getInstance().getPhoneNumber(), 13);
            request.writeFill((byte) ' ', 3);


        } else {
            request.writeStringField(originAccount, 11);
            request.writeStringField(ListElevenTextItemWithCode.decode(""), 8);
            request.writeFill((byte) '0', 15);
            request.writeFill((byte) ' ', 1);

            request.writeFill((byte) ' ', 3);
            request.writeFill((byte) ' ', 1);
            request.writeFill((byte) '0', 2);
            request.writeStringField(LoginManager.getInstance().getPhoneNumber(), 13);
            request.writeFill((byte) ' ', 3);


        }

        return request;
    }

}
