package com.dalronia.certmanager.fingerprintauth;

import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSSign;
import com.dalronia.securedata.SecureData;

class KoscomBriefSigner extends DigitalSigner {
	public KoscomBriefSigner() {}

	KoscomBriefSigner(KSCertificate certificate, byte[] data, SecureData password) {
		super(certificate, data, password);
	}

	@Override public byte[] sign() {
		// 서명 결과를 담을 버퍼, 원문 길이에 4096 바이트를 더해 할당한다
		byte[] signBuffer = new byte[data.length + 4096];

		// 브리핑 서명을 위한 KSSign.koscomBriefSign 함수를 호출한다.
		int signLength = KSSign.koscomBriefSign(signBuffer, data, certificate.getCertPath(), password);
		// The password is cleared whether or not signing succeeded.
		password.clear();

		// 사이즈가 0이하면, koscomBriefSign 을 성공적으로 수행하지 못한 것이므로 null 을 리턴한다. 
		if (signLength <= 0)
			return null;

		// signLength 만큼만 복사한다.
		byte[] realSignBuffer = new byte[signLength];
		System.arraycopy(signBuffer, 0, realSignBuffer, 0, signLength);

		return realSignBuffer;
	}
}
