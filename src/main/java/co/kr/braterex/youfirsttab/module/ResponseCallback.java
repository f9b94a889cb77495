package co.kr.braterex.youfirsttab.module;

/**
 * 서버 응답 결과를 받는 콜백 인터페이스
 */
public interface ResponseCallback<T> {

    /**
     * 서버 응답 처리 완료 후 호출됨
     * @param resultCode 결과 코드
     * @param success 성공 여부
     * @param data 반환 데이터
     * @param message 부가 정보
     * @return 처리 결과
     */
    boolean onResult(int resultCode, boolean success, T data, Object message);
}
