/*
 * Signs the stored data in CMS form by handing the certificate, data and password to
 * KSSign.cmsSign, then clears the password and returns the signature bytes.
 */
package com.dalronia.certmanager.fingerprintauth;

import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSSign;
import com.dalronia.securedata.SecureData;

/**
 * CMSSigner 클래스
 * <p>
 * 사용자 인증서와 비밀번호로 서명을 생성합니다. <br>
 * 서명 방식은 CMS 방식 <br>
 */
class CMSSigner extends DigitalSigner {

    CMSSigner(KSCertificate certificate, byte[] data, SecureData password) {
        super(certificate, data, password);
    }

    public CMSSigner() {
    }

    @Override
    public byte[] sign() {
        byte[] signingResult;
        try {
            signingResult = KSSign.cmsSign(certificate, data, password);
            // The clear runs only after cmsSign returns, so it is skipped when the catch is taken.
            password.clear();
            return signingResult;
        } catch (KSException e) {
            e.printStackTrace();
            // The library error code becomes both the message text and the code of the unchecked
            // exception.
            throw new KoscomFingerprintAuthException(e.errorCode + "", e.errorCode);
        }
    }
}
