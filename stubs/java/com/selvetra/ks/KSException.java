/*
 * Minimal stand-in for com.selvetra.ks.KSException of the certificate vendor's library (can't be had),
 * written for the certificate stand-in (KSCertificate...); the app core's work brings the full one.
 */
package com.selvetra.ks;

public class KSException extends Exception {
	public int errorCode;

	public KSException(int errorCode) {
		super("KS error " + errorCode);
		this.errorCode = errorCode;
	}
}
