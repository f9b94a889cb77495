/*
 * Base for the signers: it holds the certificate, data and password, picks a concrete subclass for
 * each SignatureAlgorithm, and adapts sign() to Executor. The no-argument constructor that
 * getSigner uses leaves every field null, so set must run before execute.
 */
package com.dalronia.certmanager.fingerprintauth;

import com.selvetra.ks.KSCertificate;
import com.dalronia.securedata.SecureData;

/**
 * 인증서와 패스워드를 사용하여 서명을 생성하는 클래스이다.
 */
abstract class DigitalSigner implements Executor {

    KSCertificate certificate;
    SecureData password;
    protected byte[] data;

    public DigitalSigner() {
    }

    DigitalSigner(KSCertificate certificate, byte[] data, SecureData password) {
        this.certificate = certificate;
        this.data = data;
        this.password = password;
    }

    /**
     * Replaces all three inputs so one instance can be reused; sign reads the fields at call time.
     */
    void set(KSCertificate certificate, byte[] data, SecureData password) {
        this.certificate = certificate;
        this.data = data;
        this.password = password;
    }

    /**
     * Each of the four constants maps to a new signer. Any other constant throws
     * IllegalArgumentException, and a null algorithm throws NullPointerException at the switch.
     */
    static DigitalSigner getSigner(FingerprintCertManager.SignatureAlgorithm algorithm) {

        DigitalSigner signer;

        switch (algorithm) {
            case KOSCOM:
                signer = new KoscomSigner();
                break;
            case KOSCOM_BRIEF:
                signer = new KoscomBriefSigner();
                break;
            case CMS:
                signer = new CMSSigner();
                break;
            case CMS_BRIEF:
                signer = new CMSBriefSigner();
                break;
            default:
                throw new IllegalArgumentException();
        }

        return signer;
    }

    public abstract byte[] sign();

    @Override
    public FingerprintCertManager.ExecutionResult execute() {
        // This wraps the bytes in FingerprintCertManager's nested ExecutionResult, not the
        // package-level class.
        return new FingerprintCertManager.ExecutionResult(this.sign());
    }
}
