package com.dalronia.certmanager.fingerprintauth;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import com.dalronia.securedata.SecureData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * 이 클래스는 내부보안영역이다.
 * 키스토어에 저장한 키를 불러와서 보호되어 있는 파일을 복호화 하거나, 암호화 하는 동작을 한다.
 */

class ProtectionArea {
	private static final String KEY_STORE_ALIAS = "DalroNiaFingerprint";
	private static final String KEY_STORE_TYPE = "AndroidKeyStore";
	private static final String IV_FILE_NAME = "DalroNiaFingerprint.iv"; 						// 암호화에 쓰인 iv 가 저장될 파일
	private static final String ENCRYPTED_CERT_PASSWORD_FILE_NAME = "DalroNiaFingerprint.key";	// 암호화된 참조키 값이 저장될 파일
	private static final int AES128_PADDING_LENGTH = 16;
	private static final int PASSWORD_SIZE_MIN = 144;
	private static final int PASSWORD_SIZE_MAX = 272;

	private KeyStore keyStore;								// KeyStore 인스턴스

	private SecretKey masterSecretKey;						// 마스터비밀키
	private SecureData password;							// 참조키 

	private Cipher masterEncCipher;
	private Cipher masterDecCipher;

	private String passwordFilePath;
	private String ivFilePath;

	private SecureRandom random;

	/**
	 * Any RuntimeException while loading the key, IV or password file, including a missing file,
	 * regenerates everything. That replaces the stored reference password, so data tied to the old
	 * one can no longer be used.
	 */
	ProtectionArea(String appInfoDataDir) {
		passwordFilePath = appInfoDataDir + "/" + ENCRYPTED_CERT_PASSWORD_FILE_NAME;
		ivFilePath = appInfoDataDir + "/" + IV_FILE_NAME;
		password = new SecureData();
		random = new SecureRandom();

		loadKeyStore();

		// 저장된 키와 참조키를 불러오지 못하면 전부 새로 생성한다
		try {
			loadMasterKey();
			generateDecCipher();
			loadPassword();
		} catch (RuntimeException e) {
			generateAll();
		}
	}

	SecureData getPassword() { return password; }

	////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////// 보호되어 있는 파라미터 복호화 ///////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////

	// 파라미터 파일로부터 iv 얻는다
	// 파일을 읽지 못하면 RuntimeException 을 던진다
	private byte[] loadIV() {
		byte[] iv = null;
		try {
			iv = readBinFile(ivFilePath);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException();
		}
		return iv;
	}

	private void generateDecCipher() {
		byte[] iv = loadIV();

		try {
			masterDecCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			masterDecCipher.init(Cipher.DECRYPT_MODE, masterSecretKey, new IvParameterSpec(iv));
		} catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException e) {
			e.printStackTrace();
			throw new RuntimeException();
		}
	}

	// 파일로부터 암호화된 참조키를 읽어 복호화한다
	// 읽기나 복호화에 실패하면 RuntimeException 을 던진다
	private void loadPassword() {
		byte[] encryptedData = null;
		try {
			encryptedData = readBinFile(passwordFilePath);
		} catch(IOException e) {
			e.printStackTrace();
			throw new RuntimeException();
		}

		byte[] decryptedData = null;
		try {
			decryptedData = masterDecCipher.doFinal(encryptedData);
		} catch (IllegalBlockSizeException | BadPaddingException e) {
			e.printStackTrace();
			throw new RuntimeException();
		}

		password.setData(decryptedData);
	}

	// 키스토어 불러오는 메소드. 발생한 에러는 ERROR_KEYSTORE_LOADING이다.
	private void loadKeyStore() {
		try {
			// 키 스토어 불러오기
			keyStore = KeyStore.getInstance(KEY_STORE_TYPE);
			// AndroidKeyStore takes no stream or password; load(null) just initializes it.
			keyStore.load(null);
		} catch (Exception e) {
			e.printStackTrace();
			throw new KoscomFingerprintAuthException("키스토어 로딩에 실패했습니다 : " + FingerprintCertManager.ERRORCODE.ERROR_KEYSTORE_LOADING.name(), FingerprintCertManager.ERRORCODE.ERROR_KEYSTORE_LOADING.getErrorCode());
		}
	}

	private void loadMasterKey() {
		// 키 가져오기
		KeyStore.Entry entry = null;
		try {
			entry = keyStore.getEntry(KEY_STORE_ALIAS, null);
		} catch (NoSuchAlgorithmException | UnrecoverableEntryException | KeyStoreException e) {
			e.printStackTrace();
			throw new KoscomFingerprintAuthException("Couldn't get entry", 0);
		}

		if (entry == null)
			throw new KoscomFingerprintAuthException("Couldn't get entry", 0);
		else if (!(entry instanceof KeyStore.SecretKeyEntry))
			throw new KoscomFingerprintAuthException("Unmatched entry", 0);
		else
			masterSecretKey = ((KeyStore.SecretKeyEntry) entry).getSecretKey();
	}

	////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////// 키 생성 및 저장 ///////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////

	// 마스터 키 생성 메소드, Alias는 상수
	// 키스토어 안에 AES 마스터 키를 생성한다
	private void generateMasterKey() {
		// 새로운 파라메터
		byte[] iv = new byte[AES128_PADDING_LENGTH];
		random.nextBytes(iv);

		// 마스터 키 생성
		try {
			KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE_TYPE);
			keyGenerator.init(
					new KeyGenParameterSpec.Builder(KEY_STORE_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
							.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
							.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
							.setAlgorithmParameterSpec(new IvParameterSpec(iv))
							.setUserAuthenticationRequired(false)
							.setKeySize(128)
							.build()
			);
			keyGenerator.generateKey();
		} catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
	}

	// 마스터 키로 암호화용 Cipher 를 생성하는 메소드
	private void generateEncCipher() {
		try {
			// 인코딩용 Cipher 생성
			masterEncCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			// No IV is given, so the provider creates a random one. It must be saved with saveIV
			// before decryption is possible.
			masterEncCipher.init(Cipher.ENCRYPT_MODE, masterSecretKey);
		} catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
			e.printStackTrace();
		}
	}

	// 암호화용 Cipher 의 iv 를 파일로 저장하는 메소드
	private void saveIV() {
		byte[] iv = masterEncCipher.getIV();

		try {
			writeBinFile(ivFilePath, iv);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 랜덤 참조키를 생성하고, 마스터 키로 암호화 한 뒤 파일로 저장하는 메소드
	private void generatePassword(){
		// nextInt(128) returns 0 to 127, so the length is 144 to 271 bytes. PASSWORD_SIZE_MAX
		// itself is never reached.
		byte[] random_sequence = new byte[PASSWORD_SIZE_MIN + random.nextInt(PASSWORD_SIZE_MAX - PASSWORD_SIZE_MIN)]; // 생성되는 참조키의 길이는 바이트로 144~271 이다.
		random.nextBytes(random_sequence);
		password.setData(random_sequence);

		byte[] encryptedValue = null;
		try {
			encryptedValue = masterEncCipher.doFinal(random_sequence);
			writeBinFile(passwordFilePath, encryptedValue);
		} catch (IllegalBlockSizeException  | BadPaddingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// encryptValue 는 파일에 값을 저장한 후에는 필요 없으므로 덮어써서 지운다
			if (encryptedValue != null)
				random.nextBytes(encryptedValue);

			// 원본 난수 배열도 덮어써서 지운다
			random.nextBytes(random_sequence);
		}
	}

	private void generateAll() {
		Log.v(FingerprintCertManager.TAG, "Generate All");
		// 키스토어를 다시 불러오고, 마스터 키를 생성한 뒤
		// 암호화용 Cipher 의 iv 와 암호화된 참조키를 파일로 저장한다

		loadKeyStore();
		// The order matters: the key must exist before it is loaded, and the cipher must exist
		// before its IV is saved and the password is encrypted.
		generateMasterKey();
		loadMasterKey();
		generateEncCipher();
		saveIV();
		generatePassword();
	}

	////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////// 파일오퍼레이션 /////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////

	// 바이너리 파일을 읽는 메소드
	private byte[] readBinFile(String fileName) throws IOException {
		FileInputStream fis = new FileInputStream(new File(fileName));
		// The whole file is read in one read call. Files larger than 2 GB would overflow the int
		// size.
		byte[] buffer = new byte[(int)fis.getChannel().size()];
		fis.read(buffer);
		fis.close();
		return buffer;
	}

	// 바이너리 파일을 write 하는 메소드
	private void writeBinFile(String fileName, byte[] buffer) throws IOException {
		FileOutputStream fos = new FileOutputStream(new File(fileName));
		fos.write(buffer);
		fos.flush();
		fos.close();
	}

}
