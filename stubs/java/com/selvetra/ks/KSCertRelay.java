/*
 * Stand-in for the certificate vendor's move service (the relay through which a certificate goes between the PC
 * program and the phone under a 12-digit code; can't be had): an in-process relay. The receiving side gets a new
 * code and waits; the sending side puts the certificate and its key file under the code; the receiver takes them.
 */
package com.selvetra.ks;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KSCertRelay {
	private static final SecureRandom random = new SecureRandom();
	private static final Map<String, byte[][]> parked = new ConcurrentHashMap<>();

	/** A new 12-digit code. */
	public static String newCode() {
		return String.format("%06d%06d", random.nextInt(1_000_000), random.nextInt(1_000_000));
	}

	/** Puts a certificate and its key file under code. */
	public static void put(String code, byte[] cert, byte[] key) {
		parked.put(code, new byte[][] {cert, key});
	}

	/** The certificate and key file put under code ({cert, key}), taken off the relay; null while none is there. */
	public static byte[][] take(String code) {
		return parked.remove(code);
	}
}
