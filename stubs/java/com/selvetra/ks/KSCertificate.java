/*
 * Stand-in for com.selvetra.ks.KSCertificate of the certificate vendor's library (can't be had): a user
 * certificate (X.509, DER, read with the JDK) with its password-protected private key file (PKCS#8
 * EncryptedPrivateKeyInfo, KSCertificateManager), as stored by KSCertificateManager and listed by
 * KSCertificateLoader.
 */
package com.selvetra.ks;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.Extension;

public class KSCertificate {
	private final byte[] certBytes;
	private byte[] keyBytes;
	private final String certPath;
	private final X509Certificate x509;

	/**
	 * @param certPath the certificate file's path (its key file lies beside it), or null when not stored
	 */
	public KSCertificate(byte[] certBytes, byte[] keyBytes, String certPath) throws KSException {
		this.certBytes = certBytes;
		this.keyBytes = keyBytes;
		this.certPath = certPath;
		try {
			x509 = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certBytes));
		} catch (CertificateException | RuntimeException e) {
			throw new KSException(KSCertificateManager.ERROR_CERTIFICATE);
		}
	}

	X509Certificate getX509() {
		return x509;
	}

	void setKeyByteArray(byte[] keyBytes) {
		this.keyBytes = keyBytes;
	}

	public byte[] getCertByteArray() {
		return certBytes;
	}

	public byte[] getKeyByteArray() {
		return keyBytes;
	}

	public String getCertPath() {
		return certPath;
	}

	public String getSubjectDn() {
		return x509.getSubjectX500Principal().getName();
	}

	/** The subject's common name. */
	public String getSubjectName() {
		return commonName(x509.getSubjectX500Principal().getEncoded());
	}

	public String getIssuerCn() {
		return commonName(x509.getIssuerX500Principal().getEncoded());
	}

	private static String commonName(byte[] name) {
		RDN[] rdns = X500Name.getInstance(name).getRDNs(BCStyle.CN);
		return rdns.length == 0 ? "" : IETFUtils.valueToString(rdns[0].getFirst().getValue());
	}

	public String getSerialNumberInt() {
		return x509.getSerialNumber().toString();
	}

	public String getSerialNumberHex() {
		return x509.getSerialNumber().toString(16);
	}

	/** The first certificate policy's OID, or "" when the certificate names none. */
	public String getPolicy() {
		byte[] extension = x509.getExtensionValue(Extension.certificatePolicies.getId());
		if (extension == null)
			return "";
		try {
			CertificatePolicies policies = CertificatePolicies.getInstance(
					ASN1Primitive.fromByteArray(ASN1OctetString.getInstance(extension).getOctets()));
			return policies.getPolicyInformation()[0].getPolicyIdentifier().getId();
		} catch (Exception e) {
			return "";
		}
	}

	/** The end of validity as yyyy-MM-dd HH:mm:ss. */
	public String getNotAfter() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(x509.getNotAfter());
	}

	public boolean isExpired() {
		return new Date().after(x509.getNotAfter());
	}

	/** 1 when now is outside the validity period (expired or not yet valid), 0 otherwise. */
	public int isExpiredTime() {
		Date now = new Date();
		return now.after(x509.getNotAfter()) || now.before(x509.getNotBefore()) ? 1 : 0;
	}

	/** The encoded public key (SubjectPublicKeyInfo). */
	public byte[] getPublicKey() {
		return x509.getPublicKey().getEncoded();
	}
}
