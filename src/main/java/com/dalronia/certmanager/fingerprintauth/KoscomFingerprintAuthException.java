package com.dalronia.certmanager.fingerprintauth;

/**
 * 지문 인증서 처리 중 발생한 에러를 에러코드와 함께 전달하는 예외입니다.
 */
class KoscomFingerprintAuthException extends RuntimeException {
    private final int errorCode;

    KoscomFingerprintAuthException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    int getErrorCode() {
        return errorCode;
    }
}
