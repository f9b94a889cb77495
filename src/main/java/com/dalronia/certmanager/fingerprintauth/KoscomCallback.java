/*
 * Adapts the system fingerprint callback to the caller's FingerprintCertManager.Callback. Error,
 * help and failure events pass straight through; on success it first runs the stored Executor and
 * then hands its result on.
 */
package com.dalronia.certmanager.fingerprintauth;

import android.hardware.fingerprint.FingerprintManager;
import android.util.Log;

class KoscomCallback extends FingerprintManager.AuthenticationCallback {
	private FingerprintCertManager.Callback callback;
	private Executor executor;

	KoscomCallback(Executor executor, FingerprintCertManager.Callback callback) {
		this.executor = executor;
		this.callback = callback;
	}

	@Override
	public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
		FingerprintCertManager.ExecutionResult executionResult = null;

		try {
			Log.v(FingerprintCertManager.TAG, "onAuthenticationSucceeded start");
			executionResult = executor.execute();
		} catch (KoscomFingerprintAuthException e) {
			int errorCode = e.getErrorCode();
			LastError.getInstance().set(errorCode, "지문검증 후에 발생하는 에러입니다 : " + errorCode);
		}

		callback.onAuthenticationSucceeded(executionResult);
	}

	@Override
	public void onAuthenticationError(int errorCode, CharSequence errString) {
		callback.onAuthenticationError(errorCode,errString);
	}

	@Override
	public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
		callback.onAuthenticationHelp(helpCode,helpString);
	}

	@Override
	public void onAuthenticationFailed() {
		callback.onAuthenticationFailed();
	}
}
