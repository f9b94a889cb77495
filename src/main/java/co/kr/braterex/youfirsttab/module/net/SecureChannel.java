/*
 * Wrapper that passes keyInit, keyFinal, encrypt and decrypt to one KSClient. It swallows
 * KSException: keyInit, encrypt and decrypt then return null, and keyFinal returns the exception's
 * errorCode, so callers must check each result.
 */
package co.kr.braterex.youfirsttab.module.net;

import android.content.Context;

import co.kr.braterex.youfirsttab.KBApplication;

import com.selvetra.ks.KSClient;
import com.selvetra.ks.KSException;

public class SecureChannel {
	private Context context;
	private KSClient client;

	public SecureChannel(Context context) {
		this.context = context;
		this.client = new KSClient();
	}
	/**
	 * Returns the instance held by KBApplication rather than a new one, so callers share one
	 * client.
	 */
	public static SecureChannel instance() {

		return KBApplication.getInstance().getSecureChannel();
	}

	public byte[] decrypt(byte[] input) {
		try {
			byte[] output = this.client.decrypt(input);
			return output;
		} catch (KSException e) {
			e.printStackTrace();
			return null;
		}
	}

	public byte[] keyInit() {
		try {
			return this.client.keyInit();
		} catch (KSException e) {
			e.printStackTrace();
			return null;
		}
	}

	public byte[] encrypt(byte[] input) {
		try {
			byte[] output = this.client.encrypt(input);
			return output;
		} catch (KSException e) {
			e.printStackTrace();
			return null;
		}
	}

	public int keyFinal(byte[] input) {
		try {
			return this.client.keyFinal(input);
		} catch (KSException e) {
			return e.errorCode;
		}
	}

	// Walks the string from its end, XOR-ing characters alternately with 0x23 and 0x05.
	public static String decodeObfuscated(String encoded) {
		int len = encoded.length();
		char[] decoded = new char[len];
		// Characters are taken in pairs from the end, so the last character always uses 0x23. For
		// length 3, indices 2 and 0 use 0x23 and index 1 uses 0x5.
		int i = len - 1;
		while (i >= 0) {
			char c = encoded.charAt(i);
			int n = i - 1;
			decoded[i] = (char) (c ^ 0x23);
			if (n < 0) break;
			i = n - 1;
			decoded[n] = (char) (encoded.charAt(n) ^ 0x5);
		}
		return new String(decoded);
	}

	public static String decode(String text) { return decodeObfuscated(text); }
}
