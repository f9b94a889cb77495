package co.kr.braterex.youfirsttab.manager.favorite;

public interface  ResultListener
{
    /**
     * 응답이 수신되면 호출한다.
     * @param isSuccess 성공, 실패 여부, 성공이면 true를 전달한다.
     * @param msg       Notice Message, 오류발생시 전달할 Message
     */
    void onResult( boolean isSuccess, String msg );

}
