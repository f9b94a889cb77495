package com.melvivio.nfilter;

import com.melvivio.nfilter.util.NFilterUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	private static AesCipher instance;

	public byte[] encrypt(byte[] key, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance(IntentStrings.decodeString(""));
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, SecureSession.decode("")), new IvParameterSpec(new byte[16]));
			return cipher.doFinal(data);
		} catch (Exception e) {
			System.out.println(IntentStrings.decodeString("") + e.getMessage());
			return null;
		}
	}

	public String encrypt(String key, String data) {
		byte[] cipherText = encrypt(key.getBytes(), data.getBytes());
		if (cipherText == null) {
			return "";
		}
		return NFilterUtils.base64Encode(cipherText);
	}

	public static AesCipher getInstance() {
		if (instance == null) {
			instance = new AesCipher();
		}
		return instance;
	}
}
