package co.kr.braterex.youfirsttab.manager.trade;

/** 체결 조회의 매도/매수 금액 합계를 화면에 전달한다. */
public interface BalanceCallback {
    void onBalance(String sellAmount, String buyAmount);
}
