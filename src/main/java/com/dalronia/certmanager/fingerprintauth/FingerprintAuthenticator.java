/*
 * Requests fingerprint authentication through a FingerprintManagerAdaptor and lets the request be
 * cancelled. Setting the adaptor, including through the Context constructor, checks at once that
 * hardware exists and that fingerprints are enrolled. Each failure becomes a
 * KoscomFingerprintAuthException carrying its error code. Every authenticate call makes a fresh
 * CancellationSignal, so cancel reaches only the latest request.
 */
package com.dalronia.certmanager.fingerprintauth;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.util.Log;

/**
 * 지문 인증을 수행한다.
 */
class FingerprintAuthenticator implements Authenticator {
    private FingerprintManagerAdaptor fingerprintManager;

    /**
     * Replaced on each authenticate; the constructor's signal only serves a cancel made before the
     * first request.
     */
    private CancellationSignal cancellationSignal;

    /**
     * Leaves the adaptor unset, so authenticate throws NullPointerException unless
     * setFingerprintManager runs first.
     */
    FingerprintAuthenticator() {
        this.cancellationSignal = new CancellationSignal();
    }

    FingerprintAuthenticator(Context context) {
        this.cancellationSignal = new CancellationSignal();
        Log.v("[DalroNia]", "Get Fingerprint Service");
        this.setFingerprintManager(new FingerprintManagerAdaptor(context));
    }

    void setFingerprintManager(FingerprintManagerAdaptor fingerprintManager) {
        this.fingerprintManager = fingerprintManager;
        // Validation runs after assignment, so an unusable device makes this setter and the
        // Context constructor throw while the field already holds the adaptor.
        isUsable();
    }

    //지문을 사용할 수 있는지 확인
    private void isUsable() {
        FingerprintManagerAdaptor fp;
        try {
            // A null adaptor, or any NullPointerException from its checks, is reported as the
            // fingerprint-manager error code below.
            fp = fingerprintManager;
            //지문인식장치 등록 여부 확인
            Log.v("[DalroNia]", "Check hardware to use fingerprint ");
            if (!fp.isHardwareDetected()) {
                Log.v("[DalroNia]", "No hardware to use fingerprint");
                throw new KoscomFingerprintAuthException("기기에 등록된 지문인식장치가 없습니다 : " + FingerprintCertManager.ERRORCODE.ERROR_NO_HARDWARE.name(), FingerprintCertManager.ERRORCODE.ERROR_NO_HARDWARE.getErrorCode());
            }

            //지문 등록 유무 확인
            Log.v("[DalroNia]", "Check enrolled fingerprints");
            if (!fp.hasEnrolledFingerprints()) {
                Log.v("[DalroNia]", "No enrolled fingerprints");
                throw new KoscomFingerprintAuthException("기기에 등록된 지문이 없습니다 : " + FingerprintCertManager.ERRORCODE.ERROR_NO_ENROLLED_FINGERPRINT.name(), FingerprintCertManager.ERRORCODE.ERROR_NO_ENROLLED_FINGERPRINT.getErrorCode());
            }
        } catch (NullPointerException npex) {
            Log.v("[DalroNia]", "Couldn't Get Fingerprint Service");
            throw new KoscomFingerprintAuthException("시스템서비스에서 FingerprintManager를 받을 수 없습니다 : " + FingerprintCertManager.ERRORCODE.ERROR_GET_FINGERPRINT_MANAGER.name(), FingerprintCertManager.ERRORCODE.ERROR_GET_FINGERPRINT_MANAGER.getErrorCode());
        } catch (SecurityException e) {
            // A SecurityException from either check is mapped to the no-permission error code.
            e.printStackTrace();
            throw new KoscomFingerprintAuthException("지문 인증 사용 권한이 없습니다.", FingerprintCertManager.ERRORCODE.ERROR_NO_USE_FINGERPRINT_PERMISSION.getErrorCode());
        }
    }

    void cancel() {
        cancellationSignal.cancel();
    }

    @Override
    public void authenticate(FingerprintManager.AuthenticationCallback callback) {
        cancellationSignal = new CancellationSignal();
        // Passes a null crypto object, flags 0 and a null handler; the outcome arrives only on the
        // given callback.
        this.fingerprintManager.authenticate(null, cancellationSignal, 0, callback, null);
    }


}
