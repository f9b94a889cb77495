package co.kr.braterex.youfirsttab.protocol.checker;

import co.kr.braterex.youfirsttab.manager.config.TimerManager;
import co.kr.braterex.youfirsttab.module.net.ResultCallback;
import co.kr.braterex.youfirsttab.util2.MainHandler;

/**
 * 통신 결과 수신
 */
class NetResultListener implements ResultCallback {

	final CertificateRequester requester;

	NetResultListener(CertificateRequester r) {
		requester = r;
	}

	/**
	 * 통신 결과 콜백
	 * @param status status
	 */
	@Override
	public void onResult(boolean status) {
		// 타이머 작업을 취소합니다.
		TimerManager.cancelTask();

		// 메인 스레드에서 결과 처리
		MainHandler.getMainHandler().post(new ErrorAlertRunnable(requester, status));
	}
}
