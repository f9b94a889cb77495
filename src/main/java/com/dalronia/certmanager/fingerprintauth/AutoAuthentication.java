package com.dalronia.certmanager.fingerprintauth;

import android.hardware.fingerprint.FingerprintManager;

/**
 * 설정한 시간만큼 일정시간 동안에는 사용자 지문인증을 생략하는 클래스입니다.
 */
class AutoAuthentication implements Executor, Authenticator {
    private Authenticator authenticator;
    private long lastExecutedTime;
    private int interval;
    private Executor executor;

    /**
     * 최대 시간 간격
     */
    private static final int MAX_INTERVAL = 60 * 60 * 24;   // 24 hour

    AutoAuthentication() {
        this.lastExecutedTime = 0;
        this.interval = 0;
    }

    /**
     * AutoAuthentication 생성자
     *
     * @param authenticator Authenticator
     */
    AutoAuthentication(Authenticator authenticator) {
        this.authenticator = authenticator;
        this.lastExecutedTime = 0;
        this.interval = 0;
    }

    /**
     * 시간 간격(초)을 설정한다. 최대값을 넘으면 최대값으로 설정된다.
     *
     * @param interval 설정할 시간 간격
     * @throws IllegalArgumentException 시간 간격이 음수인 경우
     * <p>
     *                                  1. 이전 API를 실행한 시간과 비교했을 때, 설정한 시간 간격이 지나지 않았으면,
     *                                  사용자의 지문인식 인증 없이 API를 실행합니다.
     *                                  <p>
     *                                  2. 이전 API를 실행한 시간과 비교했을 때, 설정한 시간 간격이 지난 경우,
     *                                  사용자의 지문 인증을 요구합니다.
     */
    void setInterval(int interval) {
        if (interval < 0) throw new IllegalArgumentException();
        else if (interval > MAX_INTERVAL) interval = MAX_INTERVAL;
        this.interval = interval;
    }

    /**
     * 실행할 서명 작업을 설정한다.
     *
     * @param executor 실행할 서명 작업
     */
    void setExecutor(Executor executor) {
        this.executor = executor;
    }

    /**
     * 사용할 Authenticator을 저장한다.
     *
     * @param authenticator 사용할 Authenticator
     */
    public void setAuthenticator(Authenticator authenticator) {
        this.authenticator = authenticator;
    }

    private boolean isAuthenticated() {
        return getRemainingTime() > 0;
    }

    /**
     * 생체 인증이 유효한지 남은 시간을 확인
     *
     * @return 생체인증이 만료될때 까지 남은 시간(ms) 만약, 불가능하면 -1
     */
    long getRemainingTime() {
        long remainingTime = interval * 1000 - (System.currentTimeMillis() - lastExecutedTime);
        return remainingTime <= 0 ? -1 : remainingTime;
    }

    /**
     * 실행할 서명 작업
     */
    @Override
    public FingerprintCertManager.ExecutionResult execute() {
        lastExecutedTime = System.currentTimeMillis();
        return executor.execute();
    }

    /**
     * 생체 인증 요청
     *
     * @param callback 생체 인증 결과를 받을 콜백
     */
    @Override
    public void authenticate(FingerprintManager.AuthenticationCallback callback) {
        if (isAuthenticated()) callback.onAuthenticationSucceeded(null);
        else authenticator.authenticate(callback);
    }
}
