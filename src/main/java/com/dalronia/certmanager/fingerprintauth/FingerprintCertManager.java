/*
 * Gives an app one entry point for managing certificates and for signing with them behind
 * fingerprint authentication. The constructor builds the certificate store, the authenticator and
 * a reference password from ProtectionArea. Each protected operation wraps its work in an Executor
 * and hands it, with the caller's Callback, to KoscomCallback, which runs the work only once a
 * fingerprint is accepted. Failures outside that path are recorded in the process-wide LastError,
 * which getLastErrorCode and getLastErrorString read back. Auto authentication is off until
 * setAutoAuthentication(true) is called, and the interval, remaining time and signWithoutAuth
 * depend on it.
 */
package com.dalronia.certmanager.fingerprintauth;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSCertificateManager;
import com.dalronia.securedata.SecureData;

import java.util.List;

class FingerprintCertManager extends FingerprintManager.AuthenticationCallback {
	static final String TAG = "[DalroNia]";
	/**
	 * Base for the negative error codes built in ERRORCODE.getErrorCode.
	 */
	private static final int CLASSCODE = 5000;
	private static final int MAX_INTERVAL = 60 * 60 * 24; // 최대 자동인증 시간은 하루
	private final CertificateStore certificateStore;
	private FingerprintAuthenticator authenticator;
	private AutoAuthentication autoAuthentication;
	private SecureData password;

	public FingerprintCertManager(Context context) {
		certificateStore = new CertificateStore(context);
		authenticator = new FingerprintAuthenticator(context);
		ProtectionArea protectionArea = new ProtectionArea(context.getApplicationInfo().dataDir);
		// The reference password from ProtectionArea is kept for every operation of this instance.
		// getRandom and the signers clear the password after use, so each of them takes its own copy.
		password = protectionArea.getPassword();
	}

	public String getLastErrorString() {
		return LastError.getInstance().getMessage();
	}

	public int getLastErrorCode() {
		return LastError.getInstance().getCode();
	}

	/**
	 * Returns 0 both for an empty store and when the list could not be read; only LastError tells
	 * the two apart.
	 */
	public int count() {
		List<KSCertificate> list = getCertifcateList();

		if (list == null)
			return 0;

		return list.size();
	}

	/**
	 * Passing true again replaces the AutoAuthentication object, so an interval set on the old
	 * object no longer applies.
	 */
	public void setAutoAuthentication(boolean useAutoAuthentication) {
		// useAutoAuthentication 이 TRUE이면 AutoAuthentication 객체를 생성한다.
		autoAuthentication = useAutoAuthentication ? new AutoAuthentication(authenticator) : null;
	}

	/**
	 * Returns -1 while auto authentication is off; otherwise returns whatever AutoAuthentication
	 * reports.
	 */
	public long getRemainTimeOfAutoAuthentication() {
		return autoAuthentication == null ? -1 : autoAuthentication.getRemainingTime();
	}

	/**
	 * Does nothing while auto authentication is off, so call it after setAutoAuthentication(true).
	 */
	public void setAutoAuthenticationInterval(int interval) {
		if (autoAuthentication == null)
			return;

		autoAuthentication.setInterval(interval);
	}

	// 등록할 수 있는 공인인증서를 얻는 메소드, 목록을 얻지 못하면 에러를 기록하고 null을 리턴한다.
	public List<KSCertificate> getCertifcateList() {
		List<KSCertificate> certList;

		try {
			certList = certificateStore.getCertificateList();
		} catch (KoscomFingerprintAuthException e) {
			// Keeps the store's error code and message so getLastErrorCode and getLastErrorString
			// can report why null came back.
			LastError.getInstance().set(e.getErrorCode(), e.getMessage());
			return null;
		}

		return certList;
	}

	private void authenticate(KoscomCallback koscomCallback) {
		authenticator.authenticate(koscomCallback);
	}

	private void authenticateAutomatically(KoscomCallback koscomCallback) {
		autoAuthentication.authenticate(koscomCallback);
	}

	/**
	 * With a null callback the certificate is stored at once with no fingerprint check, and errors
	 * reach the caller. Otherwise storing waits for an accepted fingerprint, and the caller
	 * receives an ExecutionResult with no bytes.
	 */
	public void addCertificate(final KSCertificate cert, final SecureData userPwd, Callback callback) {
		if (callback == null) {
			certificateStore.addCertificate(cert, userPwd, password);
		} else {
			authenticate(new KoscomCallback(new Executor() {
				@Override public ExecutionResult execute() {
					certificateStore.addCertificate(cert, userPwd, password);
					return new ExecutionResult();
				}
			}, callback));
		}
	}

	/**
	 * Same two paths as addCertificate: immediate removal when callback is null, otherwise removal
	 * after an accepted fingerprint.
	 */
	public void deleteCertificate(final KSCertificate cert, Callback callback) {
		if (callback == null) {
			certificateStore.deleteCertificate(cert);
		} else {
			authenticate(new KoscomCallback(new Executor() {
				@Override public ExecutionResult execute() {
					certificateStore.deleteCertificate(cert);
					return new ExecutionResult();
				}
			}, callback));
		}
	}

	public void getRandom(final KSCertificate cert, final Callback callback) {
		// The copy is made now but cleared only after the executor runs, so it serves exactly one
		// random request.
		final SecureData randomPassword = new SecureData(password.getData());
		authenticate(new KoscomCallback(
				new Executor() {
					@Override
					public ExecutionResult execute() {
						try {
							return new ExecutionResult(KSCertificateManager.getRandom(cert, randomPassword));
						} finally {
							randomPassword.clear();
						}
					}
				}, callback));
	}

	public void sign(FingerprintCertManager.SignatureAlgorithm algorithm,
					 KSCertificate certificate,
					 byte[] bytesToSign,
					 final Callback callback) {
		// The signer is handed to KoscomCallback as its executor, so signing runs only once the
		// fingerprint is accepted.
		DigitalSigner signer = DigitalSigner.getSigner(algorithm);
		signer.set(certificate, bytesToSign, new SecureData(password.getData()));
		authenticate(new KoscomCallback(signer, callback));
	}

	public void signWithoutAuth(FingerprintCertManager.SignatureAlgorithm algorithm,
								KSCertificate certificate,
								byte[] bytesToSign,
								final Callback callback) {
		// Requires setAutoAuthentication(true) beforehand, because signing goes through
		// AutoAuthentication rather than the authenticator directly.
		DigitalSigner signer = DigitalSigner.getSigner(algorithm);
		signer.set(certificate, bytesToSign, new SecureData(password.getData()));
		authenticateAutomatically(new KoscomCallback(signer, callback));
	}

	public byte[] getPublicKey(KSCertificate certificate) {
		return certificate.getPublicKey();
	}

	public void cancelAuthentication() { authenticator.cancel(); }

	enum SignatureAlgorithm {
		KOSCOM , KOSCOM_BRIEF, CMS, CMS_BRIEF
	}

	/**
	 * Bytes are null for add and delete, and also when the executor failed with a
	 * KoscomFingerprintAuthException, so callers must check before use.
	 */
	public static class ExecutionResult {
		private byte[] bytes;

		ExecutionResult() { bytes = null; }

		ExecutionResult(byte[] b) { bytes = b; }

		byte[] getBytes() { return bytes; }
	}

	/**
	 * Mirrors the system authentication callback, except that success delivers the executor's
	 * result.
	 */
	public interface Callback {
		void onAuthenticationError(int errorCode, CharSequence errString);
		void onAuthenticationHelp(int helpCode, CharSequence helpString);
		void onAuthenticationFailed();
		void onAuthenticationSucceeded(FingerprintCertManager.ExecutionResult executionResult);
	}

	public enum ERRORCODE {
		ERROR_KEYSTORE_LOADING,
		ERROR_GET_FINGERPRINT_MANAGER,
		ERROR_NO_HARDWARE,
		ERROR_NO_ENROLLED_FINGERPRINT,
		ERROR_NO_USE_FINGERPRINT_PERMISSION,
		ERROR_SAVECERTANDKEY_TO_APP,
		ERROR_GET_CERTANDKEY_IN_APP,
		ERROR_CHANGEPWD_IN_APP,
		ERROR_INVALID_PASSWORD,
		ERROR_API_LEVEL_UNDER_23,
		ERROR_FINGERPRINT_AUTHENTICATION,
		ERROR_NO_HARDWARE_OR_NO_FINGERPRINT,
		ERROR_REGIST_CERTIFICATE,
		ERROR_GET_RANDOM;

		public int getErrorCode() {
			// Codes start at -5001 and grow more negative in declaration order:
			// ERROR_KEYSTORE_LOADING (ordinal 0) gives -(5000+0+1) = -5001, and ERROR_GET_RANDOM
			// (ordinal 13) gives -5014. Inserting or reordering constants changes existing codes.
			return (FingerprintCertManager.CLASSCODE + ordinal() + 1) * -1;
		}
	}
}
