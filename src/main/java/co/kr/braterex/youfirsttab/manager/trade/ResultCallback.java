package co.kr.braterex.youfirsttab.manager.trade;

/**
 * 주문/잔고 조회 결과를 화면에 전달한다.
 * code 0: 결과 목록(result), 1: 다시 조회할 값(data). 화면이 처리했으면 true.
 */
public interface ResultCallback<T> {
    boolean onResult(int code, boolean success, T result, Object data);
}
