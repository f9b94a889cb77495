package com.dalronia.certmanager.fingerprintauth;

import android.hardware.fingerprint.FingerprintManager;

/**
 * 사용자 인증을 요청하고 결과를 콜백으로 알려줍니다.
 */
interface Authenticator {
    void authenticate(FingerprintManager.AuthenticationCallback callback);
}
