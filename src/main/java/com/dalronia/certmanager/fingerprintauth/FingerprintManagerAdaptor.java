package com.dalronia.certmanager.fingerprintauth;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;

// 안드로이드 6.0 이상(API Level23)부터 지원하는 FingerprintManager 클래스를 감싸는 Adaptor 클래스
class FingerprintManagerAdaptor {
	private FingerprintManager fingerprintManager;

	FingerprintManagerAdaptor(Context context) {
		fingerprintManager = (FingerprintManager)context.getSystemService(Context.FINGERPRINT_SERVICE);
	}

	// 지문 하드웨어를 가졌는지 판단하는 함수
	// FINGERPRINT 권한이 없어 발생하는 SecurityException 은 그대로 던진다.
	boolean isHardwareDetected() {
		try {
			return fingerprintManager.isHardwareDetected();
		} catch(SecurityException e) {
			throw e;
		}
	}

	// 유저가 등록한 지문이 있는지 판단하는 함수
	// FINGERPRINT 권한이 없어 발생하는 SecurityException 은 그대로 던진다.
	boolean hasEnrolledFingerprints() {
		try {
			return fingerprintManager.hasEnrolledFingerprints();
		} catch(SecurityException e) {
			throw e;
		}
	}

	// 지문인증 메소드
	// FINGERPRINT 권한이 없어 발생하는 SecurityException 은 그대로 던진다.
	void authenticate(FingerprintManager.CryptoObject crypto,
					  CancellationSignal cancel,
					  int flags,
					  FingerprintManager.AuthenticationCallback callback,
					  Handler handler) {
		try {
			fingerprintManager.authenticate(crypto, cancel, flags, callback, handler);
		} catch(SecurityException e) {
			throw e;
		}
	}
}
