/*
 * Stand-in for com.selvetra.ks.KSCertificateManager of the certificate vendor's library (can't be had):
 * stores a certificate and its key in the app's folder <dataDir>/<label>/<sub-folder>/ (signCert.der,
 * signPri.key; one sub-folder per subject DN), changes the key's password, deletes, and gives the key's
 * random value (the NPKI identity-check attribute). The key file is a PKCS#8 EncryptedPrivateKeyInfo with
 * PBES2 (PBKDF2 with HMAC-SHA256 or SHA-1, AES-CBC), as `openssl pkcs8 -topk8 -v2 aes-128-cbc` writes it;
 * a new password re-encrypts it with PBKDF2-HMAC-SHA256 and AES-128-CBC.
 */
package com.selvetra.ks;

import android.content.Context;

import com.dalronia.securedata.ProtectedData;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.EncryptedPrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.EncryptionScheme;
import org.bouncycastle.asn1.pkcs.KeyDerivationFunc;
import org.bouncycastle.asn1.pkcs.PBES2Parameters;
import org.bouncycastle.asn1.pkcs.PBKDF2Params;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;

public class KSCertificateManager {
	static final int ERROR_WRONG_PASSWORD = -3001;
	static final int ERROR_CERTIFICATE = -3002;
	static final int ERROR_SIGN = -3003;
	static final int ERROR_FILE = -3004;

	/** The NPKI private key attribute holding the random value of the identity check. */
	static final ASN1ObjectIdentifier RANDOM_NUM = new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.3");
	private static final int ITERATIONS = 2048;
	private static final SecureRandom random = new SecureRandom();

	public static boolean saveCertAndKeytoApp(String label, byte[] cert, byte[] key, Context context) throws IOException {
		KSCertificate certificate;
		try {
			certificate = new KSCertificate(cert, key, null);
		} catch (KSException e) {
			return false;
		}
		File folder = new File(new File(context.getApplicationInfo().dataDir, label), folderName(certificate));
		if (!folder.isDirectory() && !folder.mkdirs())
			return false;
		Files.write(new File(folder, KSCertificateLoader.CERT_FILE).toPath(), cert);
		Files.write(new File(folder, KSCertificateLoader.KEY_FILE).toPath(), key);
		return true;
	}

	/** Hex SHA-1 of the encoded subject name. */
	private static String folderName(KSCertificate certificate) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(certificate.getX509().getSubjectX500Principal().getEncoded());
			StringBuilder name = new StringBuilder();
			for (byte b : digest)
				name.append(String.format("%02x", b & 0xff));
			return name.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Re-encrypts the stored key under newPassword; 0, or a negative error code. */
	public static int changePwd(KSCertificate certificate, ProtectedData oldPassword, ProtectedData newPassword) {
		try {
			PrivateKeyInfo info = decryptKey(certificate.getKeyByteArray(), oldPassword.getData());
			byte[] key = encryptKey(info.getEncoded(), newPassword.getData());
			if (certificate.getCertPath() == null)
				return ERROR_FILE;
			Files.write(new File(new File(certificate.getCertPath()).getParentFile(), KSCertificateLoader.KEY_FILE).toPath(), key);
			certificate.setKeyByteArray(key);
			return 0;
		} catch (KSException e) {
			return e.errorCode;
		} catch (IOException | RuntimeException e) {
			return ERROR_FILE;
		}
	}

	/** Deletes the stored certificate and key with their folder; 0, or a negative error code. */
	public static int deleteCert(KSCertificate certificate) {
		if (certificate.getCertPath() == null)
			return ERROR_FILE;
		File folder = new File(certificate.getCertPath()).getParentFile();
		boolean deleted = new File(folder, KSCertificateLoader.CERT_FILE).delete();
		deleted &= new File(folder, KSCertificateLoader.KEY_FILE).delete();
		folder.delete();
		return deleted ? 0 : ERROR_FILE;
	}

	/** The key's random value, or null when the password is wrong or the key holds none. */
	public static byte[] getRandom(KSCertificate certificate, ProtectedData password) {
		return getRandom(certificate, password.getData());
	}

	public static byte[] getRandom(KSCertificate certificate, byte[] password) {
		try {
			ASN1Set attributes = decryptKey(certificate.getKeyByteArray(), password).getAttributes();
			if (attributes == null)
				return null;
			for (ASN1Encodable element : attributes) {
				Attribute attribute = Attribute.getInstance(element);
				if (RANDOM_NUM.equals(attribute.getAttrType()))
					return DERBitString.getInstance(attribute.getAttrValues().getObjectAt(0)).getOctets();
			}
			return null;
		} catch (KSException | RuntimeException e) {
			return null;
		}
	}

	static PrivateKey privateKey(KSCertificate certificate, byte[] password) throws KSException {
		PrivateKeyInfo info = decryptKey(certificate.getKeyByteArray(), password);
		try {
			String algorithm = X9ObjectIdentifiers.id_ecPublicKey.equals(info.getPrivateKeyAlgorithm().getAlgorithm()) ? "EC" : "RSA";
			return KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(info.getEncoded()));
		} catch (GeneralSecurityException | IOException e) {
			throw new KSException(ERROR_WRONG_PASSWORD);
		}
	}

	/** Opens the PBES2-encrypted key; a wrong password (or a damaged file) gives ERROR_WRONG_PASSWORD. */
	private static PrivateKeyInfo decryptKey(byte[] keyFile, byte[] password) throws KSException {
		try {
			EncryptedPrivateKeyInfo encrypted = EncryptedPrivateKeyInfo.getInstance(keyFile);
			PBES2Parameters pbes2 = PBES2Parameters.getInstance(encrypted.getEncryptionAlgorithm().getParameters());
			PBKDF2Params kdf = PBKDF2Params.getInstance(pbes2.getKeyDerivationFunc().getParameters());
			EncryptionScheme scheme = pbes2.getEncryptionScheme();
			int keyLength = NISTObjectIdentifiers.id_aes256_CBC.equals(scheme.getAlgorithm()) ? 32
					: NISTObjectIdentifiers.id_aes192_CBC.equals(scheme.getAlgorithm()) ? 24 : 16;
			byte[] iv = ASN1OctetString.getInstance(scheme.getParameters()).getOctets();
			byte[] key = derive(password, kdf.getSalt(), kdf.getIterationCount().intValue(), keyLength,
					kdf.isDefaultPrf() ? new SHA1Digest() : new SHA256Digest());
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
			return PrivateKeyInfo.getInstance(cipher.doFinal(encrypted.getEncryptedData()));
		} catch (GeneralSecurityException | RuntimeException e) {
			throw new KSException(ERROR_WRONG_PASSWORD);
		}
	}

	static byte[] encryptKey(byte[] privateKeyInfo, byte[] password) throws KSException {
		byte[] salt = new byte[16];
		byte[] iv = new byte[16];
		random.nextBytes(salt);
		random.nextBytes(iv);
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(derive(password, salt, ITERATIONS, 16, new SHA256Digest()), "AES"), new IvParameterSpec(iv));
			PBKDF2Params kdf = new PBKDF2Params(salt, ITERATIONS, 16, new AlgorithmIdentifier(PKCSObjectIdentifiers.id_hmacWithSHA256, DERNull.INSTANCE));
			PBES2Parameters pbes2 = new PBES2Parameters(new KeyDerivationFunc(PKCSObjectIdentifiers.id_PBKDF2, kdf),
					new EncryptionScheme(NISTObjectIdentifiers.id_aes128_CBC, new DEROctetString(iv)));
			return new EncryptedPrivateKeyInfo(new AlgorithmIdentifier(PKCSObjectIdentifiers.id_PBES2, pbes2),
					cipher.doFinal(privateKeyInfo)).getEncoded();
		} catch (GeneralSecurityException | IOException | RuntimeException e) {
			throw new KSException(ERROR_WRONG_PASSWORD);
		}
	}

	private static byte[] derive(byte[] password, byte[] salt, int iterations, int keyLength, org.bouncycastle.crypto.Digest prf) {
		PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(prf);
		generator.init(password, salt, iterations);
		return ((KeyParameter) generator.generateDerivedParameters(keyLength * 8)).getKey();
	}
}
