package co.kr.braterex.youfirsttab.protocol.proxy;

import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.net.BoolResultListener;

/**
 * 로그인 상태이면 다시 로그인을 요청하는 리스너.
 */
class SessionExpiredListener implements BoolResultListener {

	/*
	 * BoolResultListener 인터페이스 메서드 구현
	 */
	@Override
	public void onResult(boolean flag) {
		if (LoginManager.getInstance().isLoggedIn()) {
			co.kr.braterex.youfirsttab.module.Login.LoginManager.getInstance().requestLogin();
		}
	}

}
