package com.dalronia.certmanager.fingerprintauth;

/**
 * 지문 인증 후에 실행할 작업입니다.
 */
interface Executor {
    FingerprintCertManager.ExecutionResult execute();
}
