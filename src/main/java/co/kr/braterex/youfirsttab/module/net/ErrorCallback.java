package co.kr.braterex.youfirsttab.module.net;

public interface ErrorCallback {
	void onError(String error, Object obj);
}
