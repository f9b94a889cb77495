package co.kr.braterex.youfirsttab.manager.trade;

public interface BalanceCallback {
}
