/*
 * Stand-in for com.dalronia.securedata.ProtectedData of the vendor's secure-data library (can't be had):
 * a byte buffer (a certificate password) kept AES-encrypted in memory and given back in the clear by
 * getData. The key is made once per process with the JDK's AES, where the vendor's library would use the
 * Android keystore (Robolectric has none).
 */
package com.dalronia.securedata;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class ProtectedData {
	private static SecretKey key;
	private static final SecureRandom random = new SecureRandom();

	private byte[] iv;
	private byte[] sealed;

	private static synchronized SecretKey key() throws GeneralSecurityException {
		if (key == null) {
			KeyGenerator generator = KeyGenerator.getInstance("AES");
			generator.init(128);
			key = generator.generateKey();
		}
		return key;
	}

	public void setData(byte[] data) {
		clear();
		if (data == null)
			return;
		try {
			iv = new byte[12];
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, iv));
			sealed = cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The data in the clear, or null once cleared. */
	public byte[] getData() {
		if (sealed == null)
			return null;
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, iv));
			return cipher.doFinal(sealed);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public void clear() {
		if (sealed != null)
			Arrays.fill(sealed, (byte) 0);
		sealed = null;
		iv = null;
	}
}
