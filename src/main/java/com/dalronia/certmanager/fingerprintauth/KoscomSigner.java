/*
 * Produces a signature over data with KSSign.koscomSign, using the certificate and password held
 * by DigitalSigner, and clears the password once signing returns.
 */
package com.dalronia.certmanager.fingerprintauth;

import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSSign;
import com.dalronia.securedata.SecureData;

class KoscomSigner extends DigitalSigner {
	public KoscomSigner() {}

	KoscomSigner(KSCertificate certificate, byte[] data, SecureData password) {
		super(certificate, data, password);
	}

	@Override public byte[] sign() {
		try {
			byte[] signature = KSSign.koscomSign(certificate, data, password);
			password.clear();
			return signature;
		} catch (KSException e) {
			e.printStackTrace();
			throw new KoscomFingerprintAuthException("koscomSign 생성 중 발생한 에러입니다 : " + e.errorCode, e.errorCode);
		}
	}
}
