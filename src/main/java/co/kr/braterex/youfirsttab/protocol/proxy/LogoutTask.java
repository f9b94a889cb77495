package co.kr.braterex.youfirsttab.protocol.proxy;

/**
 * 연결 확인 요청 실행 스레드.
 */
@SuppressWarnings("unused")
class LogoutTask implements Runnable {

	final SessionProxy owner;

	/**
	 * LogoutTask 생성자.
	 * 
	 * @param owner
	 *            소유 객체.
	 */
	LogoutTask(SessionProxy owner) {
		this.owner = owner;
	}

	/**
	 * 연결 확인 요청을 실행한다.
	 */
	@Override
	public void run() {
		ConnectCheckProxy.sendCheckRequest();
	}

}
