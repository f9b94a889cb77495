/*
 * Stand-in for the certificate issuing client of the certificate vendor's library (CMP with the certificate
 * authority; can't be had): a small in-process certificate authority. issueCert makes an RSA key pair and a
 * certificate whose common name is the reference number, signed by the stand-in authority's own key (made once
 * per process), puts the NPKI random value into the private key, encrypts it under the user's password (PKCS#8
 * PBES2, as KSCertificateManager reads it) and stores both with KSCertificateManager. renewCert does the same for
 * the subject of a stored certificate once its password opens it; the new pair takes the old one's place.
 */
package com.selvetra.ks;

import android.content.Context;

import com.dalronia.securedata.ProtectedData;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;

public class KSCmpClient {
	static final int ERROR_ISSUE = -3101;

	private static final long VALID_MILLIS = 365L * 24 * 60 * 60 * 1000;
	private static final X500Name AUTHORITY = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.C, "KR")
			.addRDN(BCStyle.O, "stand-in CA").build();
	private static final SecureRandom random = new SecureRandom();
	private static PrivateKey authorityKey;

	/** Issues a certificate for the reference number and stores it under label; 0, or a negative error code. */
	public static int issueCert(Context context, String label, String refNum, ProtectedData password) {
		X500Name subject = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.C, "KR").addRDN(BCStyle.CN, refNum).build();
		return store(context, label, subject, password.getData());
	}

	/** Issues a new certificate for the subject of a stored one that password opens; 0, or a negative error code. */
	public static int renewCert(Context context, String label, KSCertificate certificate, ProtectedData password) {
		try {
			KSCertificateManager.privateKey(certificate, password.getData());
		} catch (KSException e) {
			return e.errorCode;
		}
		return store(context, label, X500Name.getInstance(certificate.getX509().getSubjectX500Principal().getEncoded()), password.getData());
	}

	private static int store(Context context, String label, X500Name subject, byte[] password) {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048, random);
			KeyPair pair = generator.generateKeyPair();

			byte[] randomValue = new byte[20];
			random.nextBytes(randomValue);
			PrivateKeyInfo plain = PrivateKeyInfo.getInstance(pair.getPrivate().getEncoded());
			PrivateKeyInfo withRandom = new PrivateKeyInfo(plain.getPrivateKeyAlgorithm(), plain.parsePrivateKey(),
					new DERSet(new Attribute(KSCertificateManager.RANDOM_NUM, new DERSet(new DERBitString(randomValue)))));
			byte[] key = KSCertificateManager.encryptKey(withRandom.getEncoded(), password);

			return KSCertificateManager.saveCertAndKeytoApp(label, certificate(subject, pair), key, context) ? 0 : KSCertificateManager.ERROR_FILE;
		} catch (KSException e) {
			return e.errorCode;
		} catch (GeneralSecurityException | IOException | RuntimeException e) {
			return ERROR_ISSUE;
		}
	}

	private static byte[] certificate(X500Name subject, KeyPair pair) throws GeneralSecurityException, IOException {
		long now = System.currentTimeMillis();
		AlgorithmIdentifier algorithm = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
		V3TBSCertificateGenerator generator = new V3TBSCertificateGenerator();
		generator.setSerialNumber(new ASN1Integer(new BigInteger(63, random)));
		generator.setSignature(algorithm);
		generator.setIssuer(AUTHORITY);
		generator.setSubject(subject);
		generator.setStartDate(new Time(new Date(now - 60_000)));
		generator.setEndDate(new Time(new Date(now + VALID_MILLIS)));
		generator.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()));
		TBSCertificate tbs = generator.generateTBSCertificate();

		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(authorityKey());
		signature.update(tbs.getEncoded(ASN1Encoding.DER));
		return new DERSequence(new ASN1Encodable[] {tbs, algorithm, new DERBitString(signature.sign())}).getEncoded(ASN1Encoding.DER);
	}

	private static synchronized PrivateKey authorityKey() throws GeneralSecurityException {
		if (authorityKey == null) {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048, random);
			authorityKey = generator.generateKeyPair().getPrivate();
		}
		return authorityKey;
	}
}
