package com.teltara.solution.ymobilemonitor.library.common.encdecutil;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SEED (128-bit block cipher, BouncyCastle's SEEDEngine) encryption of collector data: ECB with PKCS#7
 * padding, UTF-8 text, Base64 cipher text.
 */
public class SEEDUtil {

	/**
	 * The 128-bit user key from a key string (its UTF-8 bytes, cut or zero-filled to 16 bytes) as four
	 * big-endian words; SEEDEngine expands it into the round keys.
	 */
	public static int[] getSeedRoundKey(String keyString) {
		byte[] key = new byte[16];
		byte[] bytes = keyString.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(bytes, 0, key, 0, Math.min(bytes.length, key.length));
		int[] words = new int[4];
		for (int i = 0; i < 16; i++)
			words[i / 4] = (words[i / 4] << 8) | (key[i] & 0xff);
		return words;
	}

	public static String getSeedEncrypt(String text, int[] roundKey) throws InvalidCipherTextException {
		byte[] result = process(true, text.getBytes(StandardCharsets.UTF_8), roundKey);
		return Base64.getEncoder().encodeToString(result);
	}

	/** Decrypts Base64 cipher text; text that is not Base64 or not SEED cipher text throws. */
	public static String getSeedDecrypt(String text, int[] roundKey) throws InvalidCipherTextException {
		byte[] result = process(false, Base64.getMimeDecoder().decode(text), roundKey);
		return new String(result, StandardCharsets.UTF_8);
	}

	private static byte[] process(boolean encrypt, byte[] input, int[] roundKey) throws InvalidCipherTextException {
		byte[] key = new byte[16];
		for (int i = 0; i < 16; i++)
			key[i] = (byte) (roundKey[i / 4] >>> (24 - 8 * (i % 4)));
		PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SEEDEngine());
		cipher.init(encrypt, new KeyParameter(key));
		byte[] output = new byte[cipher.getOutputSize(input.length)];
		int length = cipher.processBytes(input, 0, input.length, output, 0);
		length += cipher.doFinal(output, length);
		byte[] result = new byte[length];
		System.arraycopy(output, 0, result, 0, length);
		return result;
	}
}
