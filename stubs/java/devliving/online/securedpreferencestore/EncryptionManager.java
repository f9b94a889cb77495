/*
 * Stand-in for devliving.online.securedpreferencestore.EncryptionManager of the secured-preference-store
 * library (not on Maven Central): AES-GCM with the JDK's crypto (a random 12-byte IV before each cipher
 * text). The library keeps its key in the Android keystore; Robolectric has none, so the key is kept
 * Base64-encoded in a preferences file of its own.
 */
package devliving.online.securedpreferencestore;

import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionManager {
	private static final String KEY_NAME = "sps_aes_key";
	private static final SecureRandom random = new SecureRandom();

	private final SecretKey key;

	EncryptionManager(SharedPreferences keyStore) throws GeneralSecurityException {
		String stored = keyStore.getString(KEY_NAME, null);
		if (stored == null) {
			KeyGenerator generator = KeyGenerator.getInstance("AES");
			generator.init(128);
			SecretKey generated = generator.generateKey();
			keyStore.edit().putString(KEY_NAME, Base64.encodeToString(generated.getEncoded(), Base64.NO_WRAP)).commit();
			key = generated;
		} else {
			key = new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
		}
	}

	/** The encrypted bytes, or null when encryption fails. */
	public byte[] tryEncrypt(byte[] data) {
		try {
			return encrypt(data);
		} catch (GeneralSecurityException e) {
			return null;
		}
	}

	public byte[] encrypt(byte[] data) throws GeneralSecurityException {
		byte[] iv = new byte[12];
		random.nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
		byte[] sealed = cipher.doFinal(data);
		byte[] out = new byte[iv.length + sealed.length];
		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(sealed, 0, out, iv.length, sealed.length);
		return out;
	}

	public byte[] decrypt(byte[] data) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, 12));
		return cipher.doFinal(data, 12, data.length - 12);
	}

	String encryptString(String value) throws GeneralSecurityException {
		return Base64.encodeToString(encrypt(value.getBytes(java.nio.charset.StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}

	String decryptString(String value) throws GeneralSecurityException {
		return new String(decrypt(Base64.decode(value, Base64.NO_WRAP)), java.nio.charset.StandardCharsets.UTF_8);
	}
}
