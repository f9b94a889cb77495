/*
 * Stand-in for com.selvetra.ks.KSSign of the certificate vendor's library (can't be had): signs data with
 * a stored certificate's private key, opened with the certificate password. Every form (KOSCOM, brief, CMS)
 * gives the plain signature over SHA-256 of the data (SHA256withRSA, or SHA256withECDSA for an EC key),
 * which the certificate's public key verifies; no CMS envelope is built.
 */
package com.selvetra.ks;

import com.dalronia.securedata.ProtectedData;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;

public class KSSign {
	public static byte[] koscomSign(KSCertificate certificate, byte[] data, ProtectedData password) throws KSException {
		return sign(certificate, data, password.getData());
	}

	public static byte[] koscomBriefSign(KSCertificate certificate, byte[] data, ProtectedData password) throws KSException {
		return sign(certificate, data, password.getData());
	}

	/**
	 * Signs with the certificate stored at certPath into out.
	 *
	 * @return the signature's length, or a negative error code
	 */
	public static int koscomBriefSign(byte[] out, byte[] data, String certPath, ProtectedData password) {
		try {
			byte[] signature = sign(KSCertificateLoader.load(certPath), data, password.getData());
			if (signature.length > out.length)
				return KSCertificateManager.ERROR_SIGN;
			System.arraycopy(signature, 0, out, 0, signature.length);
			return signature.length;
		} catch (KSException e) {
			return e.errorCode;
		} catch (IOException e) {
			return KSCertificateManager.ERROR_FILE;
		}
	}

	public static byte[] cmsSign(KSCertificate certificate, byte[] data, ProtectedData password) throws KSException {
		return sign(certificate, data, password.getData());
	}

	public static byte[] briefSign(KSCertificate certificate, byte[] data, ProtectedData password) throws KSException {
		return sign(certificate, data, password.getData());
	}

	public static byte[] cmsByteSign(KSCertificate certificate, byte[] data, byte[] password) throws KSException {
		return sign(certificate, data, password);
	}

	public static byte[] briefByteSign(KSCertificate certificate, byte[] data, byte[] password) throws KSException {
		return sign(certificate, data, password);
	}

	private static byte[] sign(KSCertificate certificate, byte[] data, byte[] password) throws KSException {
		PrivateKey key = KSCertificateManager.privateKey(certificate, password);
		try {
			Signature signature = Signature.getInstance("EC".equals(key.getAlgorithm()) ? "SHA256withECDSA" : "SHA256withRSA");
			signature.initSign(key);
			signature.update(data);
			return signature.sign();
		} catch (GeneralSecurityException e) {
			throw new KSException(KSCertificateManager.ERROR_SIGN);
		}
	}
}
