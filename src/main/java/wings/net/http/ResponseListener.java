package wings.net.http;

import java.net.HttpURLConnection;

public interface ResponseListener
{
	/**
	 * HTTP 응답이 수신되었음을 알린다
	 * @param responseCode 응답에 대한 코드
	 * @param request 클라이언트로부터 전달된 요청객체
	 * @param connection 응답과 관련된 HttpURLConnection 객체를 전달한다
	 * @return 인터셉터에서 응답을 모두 처리하였다면 true를 반환한다.
	 */
	public boolean onResponse(int responseCode, HttpRequest<?,?> request, HttpURLConnection connection);	
}
