package com.dalronia.certmanager.fingerprintauth;

/**
 * 해당 클래스는 내부코드에서 발생한 에러 및 SelveTra 에서 리턴한 에러를 담고 있는 클래스이다.
 * 싱글톤으로 만들어야 한다.
 * 필드는 다음과 같다.
 * 1. 에러코드
 * 2. 에러 문자열 메세지
 */

class LastError {
	private int code;
	private String message;

	/**
	 * The holder class creates the instance lazily and thread-safely on first use. The fields
	 * themselves are not synchronized.
	 */
	private static class Singleton {
		private static final LastError ourInstance = new LastError();
	}

	static LastError getInstance() {
		return Singleton.ourInstance;
	}

	private LastError() {
		reset();
	}

	/**
	 * Code 0 with an empty message means no error has been recorded yet.
	 */
	private void reset() {
		code = 0;
		message = "";
	}

	void set(int code, String message) {
		setCode(code);
		setMessage(message);
	}

	int getCode() {
		return code;
	}

	private void setCode(int code) {
		this.code = code;
	}

	String getMessage() {
		return message;
	}

	private void setMessage(String message) {
		this.message = message;
	}
}
