package com.dalronia.certmanager.fingerprintauth;

import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSSign;
import com.dalronia.securedata.SecureData;

/**
 * CMSBriefSigner 클래스
 */
class CMSBriefSigner extends DigitalSigner {

    /**
     * CMSBriefSigner 생성자
     *
     * @param certificate 서명에 사용할 인증서
     * @param data        서명할 원문
     * @param password    인증서 비밀번호
     */
    CMSBriefSigner(KSCertificate certificate, byte[] data, SecureData password) {
        super(certificate, data, password);
    }

    public CMSBriefSigner() {
    }

    /**
     * 전자서명 생성
     * @return 전자서명을 byte[]로 반환
     */
    @Override
    public byte[] sign() {
        byte[] signingResult;
        try {
            signingResult = KSSign.cmsSign(certificate, data, password);
            password.clear();
            return signingResult;
        } catch (KSException e) {
            e.printStackTrace();
            throw new KoscomFingerprintAuthException("CMSBriefSign 생성 중 발생한 에러입니다 : " + e.errorCode, e.errorCode);
        }
    }
}
