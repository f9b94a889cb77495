/*
 * Ties certificate use to fingerprint authentication. Each stored certificate's password is
 * replaced by a random internal password. That password is kept on disk only in encrypted form,
 * under an AES key held in the Android keystore. init loads that key and decrypts the internal
 * password; if any piece is missing, it regenerates the key, IV file, password file and
 * certificate folder. Public request methods record the operation, certificate and data in shared
 * fields and start fingerprint authentication. onAuthenticationSucceeded then runs the recorded
 * operation with the internal password and reports through Callback, or through Toast or Log when
 * no callback is set. An optional auto-sign window lets requests within a set number of seconds
 * skip the scan.
 */
package com.dalronia.certmanager;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;
import android.widget.Toast;

import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSCertificateLoader;
import com.selvetra.ks.KSCertificateManager;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSSign;
import com.dalronia.securedata.ProtectedData;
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
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * 지문과 연동된 인증서 사용을 위한 라이브러리
 */

public class FingerprintCertManager extends FingerprintManager.AuthenticationCallback {
    /**
     * Folder, file and alias names. init resolves the three file-system names against the app's
     * dataDir. KEY_STORE_ALIAS names the master key entry in the Android keystore.
     */
    private static final String CERT_STORAGE_FOLDER_LABEL = "DalroNiaFingerprint";
    private static final String ENCRYPTED_CERT_PASSWORD_FILE_NAME = "DalroNiaFingerprint.key";
    private static final String IV_FILE_NAME = "DalroNiaFingerprint.iv";
    private static final String KEY_STORE_ALIAS = "DalroNiaFingerprint";

    /**
     * remakeAll draws a password length of FILE_SIZE_MIN plus nextInt(128), so the internal
     * password is 144 to 271 bytes long.
     */
    private static final int FILE_SIZE_MIN = 144;  // 내부 인증서 비밀번호의 최소 길이
    private static final int FILE_SIZE_MAX = FILE_SIZE_MIN + 128; // 내부 인증서 비밀번호 길이의 상한 (미포함)
    /**
     * Used as the IV length for AES-CBC, which is one 16-byte AES block.
     */
    private static final int AES128_PADDING_LENGTH = 16;

    /**
     * Base for the negative error codes built in ERRORCODE.getErrorCode.
     */
    private static final int CLASSCODE = 5000;

    /**
     * Failure kinds reported by this class. The numeric value of each is derived from its
     * position, so reordering or inserting constants changes the codes callers receive.
     */
    public enum ERRORCODE {
        ERROR_KEYSTORE_LOADING,
        ERROR_API_LEVEL_UNDER_23,
        ERROR_GET_FINGERPRINT_MANAGER,
        ERROR_NO_HARDWARE,
        ERROR_NO_ENROLLED_FINGERPRINT,
        ERROR_NO_HARDWARE_OR_NO_FINGERPRINT,
        ERROR_SAVECERTANDKEY_TO_APP,
        ERROR_GET_CERTANDKEY_IN_APP,
        ERROR_FINGERPRINT_AUTHENTICATION,
        ERROR_CHANGEPWD_IN_APP,
        ERROR_REGIST_CERTIFICATE,
        ERROR_GET_RANDOM;

        /**
         * Computes -(5000 + 1 + ordinal). For example, ERROR_KEYSTORE_LOADING (ordinal 0) gives
         * -5001 and ERROR_GET_RANDOM (ordinal 11) gives -5012, so every code here is negative and
         * distinct.
         */
        public int getErrorCode() {
            return (CLASSCODE * 1 + 1 + ordinal()) * -1;
        }
    }

    /**
     * Work that onAuthenticationSucceeded performs after a successful scan. It is selected by
     * whichever request method ran last.
     */
    public enum OPERATION {
        KOSCOM_SIGN,
        KOSCOM_BRIEF_SIGN,
        CMS_SIGN,
        CMS_BRIEF_SIGN,
        DELETE_CERT,
        REGIST_CERT,
        GET_RANDOM
    }

    private static final String TAG = "FingerprintCertManager";

    /**
     * Set by each request method before authentication starts and read in
     * onAuthenticationSucceeded. A second request issued before the first completes overwrites it,
     * together with mKSCertificate and mData.
     */
    private OPERATION mOPERATION;

    private Context mContext;
    private String mCertFolderPath = "";
    private String mPasswordFilePath = "";
    private String mIVFilePath = "";
    private Boolean mShowToast = true; // showToast 로 변경
    private KSCertificate mKSCertificate = null; // 서명에 사용할 KSCertificate를 저장
    private byte[] mData = null; // 서명에 사용할 데이터를 저장
    private KeyStore mKeyStore = null;
    private IvParameterSpec mIvParameterSpec = null;
    /**
     * Created in init and used both for the random internal password and for the overwrite in
     * remakeAll. Any method that reaches remakeAll before init would find it null.
     */
    private SecureRandom mRandom;

    /**
     * Built only in remakeAll, to encrypt a fresh internal password.
     */
    private Cipher mMasterEncryptCipher = null;
    /**
     * Built only in existFiles, to recover the stored internal password at startup.
     */
    private Cipher mMasterDecryptCipher = null;
    /**
     * AES key loaded from the keystore under KEY_STORE_ALIAS. existSecretKeyEntryInKeyStore must
     * set it before existFiles decrypts with it.
     */
    private SecretKey mMasterSecretKey = null;

    private FingerprintManager mFingerprintManager = null;
    private ProtectedData mSecureCertPassword = null; // 지문 인증서에 사용하는 내부 비밀번호
    /**
     * User's own password for the certificate being registered. It is held only until
     * saveCertAndKey swaps it for the internal password.
     */
    private ProtectedData mUserInputCertPassword = null;
    /**
     * Replaced on every authentication start. cancelFingerprintAuthentication can therefore cancel
     * only the most recent request.
     */
    private CancellationSignal mCancellationSignal = null;

    private String mLastErrorString;
    private int mLastErrorCode;
    /**
     * Becomes true only at the end of a fully successful init, so a failed init can be retried.
     */
    private boolean initialized;

    // 자동 서명 설정
    private boolean mAutoSign = false;
    private int mAutoSignInterval = 0; // 초단위
    private long mLastSignTime; // 마지막으로 성공한 지문인식 또는 서명 시간
    /**
     * Set by onAuthenticationSucceeded. It is cleared by the auto-sign setters whenever the window
     * changes in a way that should require a fresh scan.
     */
    private boolean mFingerprintAuthenticated = false; // 지문 인식 유무 확인

    /**
     * When null, progress and results go to Toast or Log instead. In that case signature bytes
     * produced in onAuthenticationSucceeded are not handed to anyone.
     */
    private Callback mCallback = null;

    /**
     * Holds the message of the most recent failure; successful calls do not clear it.
     */
    public String getLastErrorString() {
        return this.mLastErrorString;
    }

    /**
     * Negative code of the most recent failure. Some failure paths set only the string, so this
     * value can be left over from an earlier failure.
     */
    public int getLastErrorCode() {
        return this.mLastErrorCode;
    }

    /**
     * 생성자
     *
     * @param context 현재 앱의 컨택스트를 알려주면 내부적으로 시스템 서비스 접근을 위해 사용
     */
    public FingerprintCertManager(Context context) {
        // Only the context is stored here. Paths, keystore and fingerprint manager stay unset
        // until init runs.
        this.mContext = context;
        mLastErrorString = "";
        mLastErrorCode = 0;
        initialized = false;
    }

    /**
     * 지문 인증서 사용을 위한 초기화 작업
     * -> 저장된 유저 비밀번호가 있는경우 복호화를 시도함
     * -> 인증서 저장을 위한 폴더 경로 지정
     * -> 지정된 경로에 해당 경로가 없는경우 폴더를 생성함
     * -> 디바이스에 지문 인식을 위한 장치나 지문 장치에 지문이 등록되어있지 않는경우 오류 발생
     *
     * @return 함수의 정상종료는 0을 리턴, 오류발생시 그 외 값을 리턴
     */
    public int init() {
        // A second call after success is a no-op. After a failure the flag stays false and the
        // whole sequence runs again.
        if (this.initialized) {
            Log.v(TAG, "FCM is already initialized.");
            return 0;
        }

        mCertFolderPath = mContext.getApplicationInfo().dataDir + "/" + CERT_STORAGE_FOLDER_LABEL;
        mPasswordFilePath = mContext.getApplicationInfo().dataDir + "/" + ENCRYPTED_CERT_PASSWORD_FILE_NAME;
        mIVFilePath = mContext.getApplicationInfo().dataDir + "/" + IV_FILE_NAME;

        // mSecureCertPassword starts as an empty SecureData. existFiles or remakeAll replaces it
        // with the real internal password.
        mRandom = new SecureRandom();
        mSecureCertPassword = new SecureData();

        try {
            // The AndroidKeyStore type needs load(null) before entries can be read.
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
            mKeyStore.load(null);
        } catch (Exception e) {
            mLastErrorString = "키스토어 로딩에 실패했습니다 : " + ERRORCODE.ERROR_KEYSTORE_LOADING.name();
            mLastErrorCode = ERRORCODE.ERROR_KEYSTORE_LOADING.getErrorCode();
            return mLastErrorCode;
        }

        try {
            // API 레벨 체크
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                mLastErrorString = "API Level 23이상(마쉬멜로우)만 지원합니다 : " + ERRORCODE.ERROR_API_LEVEL_UNDER_23.name();
                mLastErrorCode = ERRORCODE.ERROR_API_LEVEL_UNDER_23.getErrorCode();
                return mLastErrorCode;
            }

            // This and the following checks run inside the SecurityException handler, because the
            // fingerprint service can refuse calls without the needed permission.
            mFingerprintManager = (FingerprintManager) mContext.getSystemService(Context.FINGERPRINT_SERVICE);

            if (mFingerprintManager == null) {
                mLastErrorString = "시스템서비스에서 FingerprintManager를 받을 수 없습니다 : " + ERRORCODE.ERROR_GET_FINGERPRINT_MANAGER.name();
                mLastErrorCode = ERRORCODE.ERROR_GET_FINGERPRINT_MANAGER.getErrorCode();
                return mLastErrorCode;
            }

            if (!mFingerprintManager.isHardwareDetected()) {
                mLastErrorString = "기기에 등록된 지문인식장치가 없습니다 : " + ERRORCODE.ERROR_NO_HARDWARE.name();
                mLastErrorCode = ERRORCODE.ERROR_NO_HARDWARE.getErrorCode();
                return mLastErrorCode;
            }

            if (!mFingerprintManager.hasEnrolledFingerprints()) {
                mLastErrorString = "기기에 등록된 지문이 없습니다 : " + ERRORCODE.ERROR_NO_ENROLLED_FINGERPRINT.name();
                mLastErrorCode = ERRORCODE.ERROR_NO_ENROLLED_FINGERPRINT.getErrorCode();
                return mLastErrorCode;
            }

            // 키스토어의 마스터키와 저장된 파일을 확인
            // 둘 다 있을 경우에는 인증서 폴더만 확인하여 없으면 생성
            // 마스터키나 저장된 파일 중 하나라도 없으면 모두 재생성
            if (existSecretKeyEntryInKeyStore()) {
                if (existFiles()) {
                    if (!existFingerprintCertFolder()) makeFingerprintCertFolder();
                } else {
                    // 회복
                    remakeAll();
                }
            } else {
                // 회복
                remakeAll();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            mLastErrorString = "지문장치가 없거나 등록된 지문이 없습니다 : " + ERRORCODE.ERROR_NO_HARDWARE_OR_NO_FINGERPRINT.name();
            mLastErrorCode = ERRORCODE.ERROR_NO_HARDWARE_OR_NO_FINGERPRINT.getErrorCode();
            return mLastErrorCode;
        }

        this.initialized = true;
        return 0;
    }

    /**
     * Toast 사용 여부 설정 (사용하지 않으면 로그로 출력)
     *
     * @param b Toast를 사용하고 싶을 때는 트루값을 사용
     */
    public void showToast(Boolean b) {
        mShowToast = b;
    }

    /**
     * Fingerprint로 보호되는 인증서의 개수
     */
    public int count() {
        // Counts only the unexpired certificates that getCertifcateList returns.
        return getCertifcateList().size();
    }

    public int addFingerprint(KSCertificate certificate, ProtectedData data, boolean withFingerprint) {
        // With a fingerprint, the save happens later in onAuthenticationSucceeded. The 0 returned
        // here only means the scan was started, and the real result arrives through Callback.
        if (withFingerprint) {
            saveCertAndKeyWithFingerprint(certificate, data);
            return 0;
        }
        return saveCertAndKey(certificate, data);
    }

    public int deleteFingerprint(KSCertificate certificate, boolean withFingerprint) {
        // Same split as addFingerprint. The fingerprint path returns 0 at once and reports the
        // delete result through Callback.
        if (withFingerprint) {
            deleteCertAndKeyWithFingerprint(certificate);
            return 0;
        }
        return deleteCertAndKey(certificate);
    }

    /**
     * Fingerprint 검증을 거쳐 사용해야하는 인증서만 가져오기 위함
     *
     * @return Fingerprint로 보호되는 인증서 중 만료되지 않은 인증서의 리스트를 가져온다.
     */
    public Vector<KSCertificate> getCertifcateList() {
        try {
            // Loads every certificate from the folder, turns the iterable into a Vector and drops
            // expired entries. An index taken from this list is valid only for a list built the
            // same way.
            return KSCertificateLoader.FilterByExpiredTime(KSCertificateLoader.IterableToVector(KSCertificateLoader.getCertificateListfromAppWithGpki(mContext, CERT_STORAGE_FOLDER_LABEL)));
        } catch (KSException e) {
            e.printStackTrace();
            mLastErrorString = "인증서 목록 추출중에 문제가 발생했습니다 : " + e.errorCode;
            mLastErrorCode = e.errorCode;
            return null;
        } catch (IOException e) {
            // The IOException path sets only the message and returns null, so getLastErrorCode
            // keeps its previous value.
            e.printStackTrace();
            mLastErrorString = "인증서 목록 추출중에 파일입출력 문제가 발생했습니다";
            return null;
        }
    }

    /**
     * Fingerprint로 보호되는 인증서 리스트를 받아옴
     *
     */
    public Vector<KSCertificate> getCertificateList() {
        try {
            // Same loading and expiry filtering as getCertifcateList, with the same null return on
            // failure.
            return KSCertificateLoader.FilterByExpiredTime(KSCertificateLoader.IterableToVector(KSCertificateLoader.getCertificateListfromAppWithGpki(mContext, CERT_STORAGE_FOLDER_LABEL)));
        } catch (KSException e) {
            e.printStackTrace();
            mLastErrorString = "인증서 목록 추출중에 문제가 발생했습니다 : " + e.errorCode;
            mLastErrorCode = e.errorCode;
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            mLastErrorString = "인증서 목록 추출중에 파일입출력 문제가 발생했습니다";
            return null;
        }
    }

    /**
     * Fingerprint로 보호되는 인증서 리스트를 받아왔을 때 SubjectDN을 기준으로 리스트의 번호를 리턴
     *
     * @param subjectDn 찾고자 하는 인증서의 Dn
     */
    public int getCertificateList(String subjectDn) {
        // Returns an index into the expiry-filtered list from getCertificateList, or -3006 when
        // the DN is null or absent.
        if (subjectDn == null) return -3006;
        Vector<KSCertificate> ksCertificateVector = getCertificateList();

        for (int i = 0; i < ksCertificateVector.size(); i++) {
            KSCertificate ksCertificate = ksCertificateVector.elementAt(i);
            // Comparison ignores case and surrounding spaces. For example, " CN=Abc " matches
            // "cn=abc". The first match in list order wins.
            if (ksCertificate.getSubjectDn().toLowerCase().trim().equals(subjectDn.toLowerCase().trim())) {
                return i;
            }
        }

        return -3006;
    }

    /**
     * Fingerprint로 보호되는 인증서 리스트를 받아왔을 때 SubjectDN과 SerialNumber기준으로 리스트의 번호를 리턴
     *
     * @param subjectDn, serialNumber 찾고자 하는 인증서의 Dn과 SerialNumber
     * @return 찾지 못한 경우 -3006 을 리턴
     * @throws KSException
     */
    public int getUserCertificate(String subjectDn, String serialNumber) throws KSException {
        if (subjectDn == null) return -3006;
        Vector<KSCertificate> ksCertificateVector = getCertificateList();

        for (int i = 0; i < ksCertificateVector.size(); i++) {
            KSCertificate ksCertificate = ksCertificateVector.elementAt(i);
            // Both the subject DN and the hex serial number must match, each after lowercasing and
            // trimming.
            if (ksCertificate.getSubjectDn().toLowerCase().trim().equals(subjectDn.toLowerCase().trim()) &&
                    ksCertificate.getSerialNumberHex().toLowerCase().trim().equals(serialNumber.toLowerCase().trim())) {
                return i;
            }
        }

        return -3006;
    }

    /**
     * 키스토어에 지문을 통한 인증서 저장을 위한 마스터키가 등록되어 있는지 여부를 확인
     *
     * @return 마스터키가 존재할 시에는 True, 그 외의 경우에는 False 값을 리턴
     */
    private boolean existSecretKeyEntryInKeyStore() {
        try {
            // Passing null protection parameters is how AndroidKeyStore entries are read.
            KeyStore.Entry loadedEntry = mKeyStore.getEntry(KEY_STORE_ALIAS, null);
            if (loadedEntry == null) {
                return false;
            } else if (!(loadedEntry instanceof KeyStore.SecretKeyEntry)) {
                return false;
            } else {
                // Side effect relied on by existFiles: the loaded key is kept for decrypting the
                // password file.
                mMasterSecretKey = ((KeyStore.SecretKeyEntry) loadedEntry).getSecretKey();
            }
        } catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableEntryException e) {
            mLastErrorString = "키스토어에서 마스터키가 없거나 다른 종류이거나 가져오기에 실패했습니다.";
            return false;
        }

        return true;
    }

    /**
     * 암호화된 인증서 패스워드 파일이 있는지 여부 확인
     *
     * @return 파일을 읽을 수 없거나 마스터 키로 복호화 할 수 없는경우 false 값을 리턴
     */
    private boolean existFiles() {
        try {
            // Any missing or unreadable file, or a key that cannot decrypt the file, returns
            // false. init then rebuilds everything with remakeAll.
            byte[] encryptedCertPassword = readBinFile(mPasswordFilePath);
            byte[] ivBytes = readBinFile(mIVFilePath);

            // The IV comes from the file that remakeAll wrote from the encrypting cipher.
            // Decryption must use that exact IV to reproduce the password.
            mIvParameterSpec = new IvParameterSpec(ivBytes);
            mMasterDecryptCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            mMasterDecryptCipher.init(Cipher.DECRYPT_MODE, mMasterSecretKey, mIvParameterSpec);
            byte[] decryptedResult = mMasterDecryptCipher.doFinal(encryptedCertPassword);
            // On success, the decrypted internal password becomes the one used for every later
            // sign, delete and register operation.
            mSecureCertPassword = new SecureData(decryptedResult);
        } catch (IOException e) {
            e.printStackTrace();
            mLastErrorString = "암호화된 인증서 패스워드 파일과 관련정보 읽어오기에 실패했습니다";
            return false;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
            mLastErrorString = "복호화용 Cipher 생성에 실패 했습니다";
            return false;
        }

        return true;
    }

    /**
     * 인증서를 저장하는 폴더 존재 여부를 확인
     *
     * @return 폴더가 존재하는 경우 true, 그 외의 경우 false 리턴
     */
    private boolean existFingerprintCertFolder() {
        File folderFile = new File(mCertFolderPath);
        // A plain file at the same path does not count as the folder.
        return folderFile.exists() && folderFile.isDirectory();
    }

    private int makeFingerprintCertFolder() {
        File folderFile = new File(mCertFolderPath);
        // The result of mkdirs is not checked; this always returns 0.
        folderFile.mkdirs();
        return 0;
    }

    /**
     * init에서 설정한 경로에 맞춰 복구작업을 해주는 함수 (마스터키도 다시 생성하고 인증서 저장 경로도, 패스워드파일도 다 만들어둔다.)
     */
    private int remakeAll() {
        try {
            // The keystore is reloaded so that getEntry below sees the key that generateKey stores
            // under KEY_STORE_ALIAS.
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
            mKeyStore.load(null);

            // Sixteen random bytes, one AES block, handed to the key spec below.
            byte[] ivBytes = new byte[AES128_PADDING_LENGTH];
            mRandom.nextBytes(ivBytes);
            mIvParameterSpec = new IvParameterSpec(ivBytes);

            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            // Creates a 128-bit AES-CBC key with PKCS7 padding. It can be used to encrypt and
            // decrypt without any user authentication; the fingerprint gate is enforced by this
            // class, not by the key.
            KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(KEY_STORE_ALIAS, KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setAlgorithmParameterSpec(mIvParameterSpec)
                    .setUserAuthenticationRequired(false)
                    .setKeySize(128)
                    .build();

            keyGenerator.init(keyGenParameterSpec);
            keyGenerator.generateKey();

            // 시크릿키를 다시 키스토어에서 가져온다.
            KeyStore.Entry loadedEntry = mKeyStore.getEntry(KEY_STORE_ALIAS, null);
            if (loadedEntry == null) {
                mLastErrorString = "마스터키 생성 후 키스토어에서 가져오기에 실패했습니다";
                return -1;
            } else if (!(loadedEntry instanceof KeyStore.SecretKeyEntry)) {
                mLastErrorString = "읽어온 키가 대칭키 방식이 아닙니다";
                return -2;
            } else {
                mMasterSecretKey = ((KeyStore.SecretKeyEntry) loadedEntry).getSecretKey();
            }

            mMasterEncryptCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // No IV is passed here, so the cipher chooses one. getIV captures it, and that IV, not
            // ivBytes, is written to the IV file that existFiles later reads.
            mMasterEncryptCipher.init(Cipher.ENCRYPT_MODE, mMasterSecretKey);
            byte[] iv = mMasterEncryptCipher.getIV();
            writeBinFile(mIVFilePath, iv);

            // Length is 144 plus a value from 0 to 127. PKCS7 then pads the ciphertext to the next
            // multiple of 16: 144 bytes become 160, and 271 bytes become 272.
            byte[] randomPassword = new byte[FILE_SIZE_MIN + mRandom.nextInt(FILE_SIZE_MAX - FILE_SIZE_MIN)];
            mRandom.nextBytes(randomPassword);
            byte[] encryptedRandomPassword = mMasterEncryptCipher.doFinal(randomPassword);
            // The plaintext password is kept in memory for this session, and only the ciphertext
            // goes to disk.
            mSecureCertPassword = new SecureData(randomPassword);
            writeBinFile(mPasswordFilePath, encryptedRandomPassword);
            // The file already holds the real ciphertext. The in-memory copy is then filled with
            // random bytes.
            mRandom.nextBytes(encryptedRandomPassword);
            makeFingerprintCertFolder();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in key creation or file writing yields -3, and the internal password may
            // still be the empty value set in init.
            return -3;
        }
        return 0;
    }

    /**
     * 파일을 읽어와서 바이트로 변경하는 함수
     *
     * @param filePath 읽어 들일 파일의 경로
     * @return 정상적인 경우 바이트 어레이를 return 하고 오류 발생시에 예외처리(IOException)
     * @throws IOException
     */
    private byte[] readBinFile(String filePath) throws IOException {
        FileInputStream inStream = new FileInputStream(new File(filePath));
        // The buffer size is the file's length as reported by its channel, cast to int.
        byte[] binArray = new byte[(int) inStream.getChannel().size()];
        inStream.read(binArray);
        inStream.close();
        return binArray;
    }

    /**
     * 바이트 어레이를 파일로 변경하는 함수
     *
     * @param binFileName 저장할 파일의 이름
     * @param binArray    파일에 쓰고자하는 데이터
     * @throws IOException
     */
    private void writeBinFile(String binFileName, byte[] binArray) throws IOException {
        // FileOutputStream replaces any existing content, so a rewrite in remakeAll fully replaces
        // the old IV or password file.
        FileOutputStream outStream = new FileOutputStream(new File(binFileName));
        outStream.write(binArray);
        outStream.flush();
        outStream.close();
    }

    /**
     * 지문 인식에 성공하면 saveCertAndKey 를 호출함.
     *
     * @param cert 저장할 인증서
     * @param pwd  인증서의 사용자 비밀번호
     */
    public void saveCertAndKeyWithFingerprint(KSCertificate cert, ProtectedData pwd) {
        // Only records the request. The actual save runs in onAuthenticationSucceeded under
        // REGIST_CERT, using these fields.
        mOPERATION = OPERATION.REGIST_CERT;
        mKSCertificate = cert;
        mUserInputCertPassword = pwd;

        doFingerprintAuthenticate();
    }

    /**
     * Internal 로직. KSCertificate 를 앱 내부에 파일로 저장
     *
     * @param cert 저장할 인증서
     * @param pwd  인증서의 사용자 비밀번호
     * @return 오류 코드
     */
    public int saveCertAndKey(KSCertificate cert, ProtectedData pwd) {
        try {
            // First copies the certificate and key, still under the user's password, into the app
            // folder.
            if (!KSCertificateManager.saveCertAndKeytoApp(CERT_STORAGE_FOLDER_LABEL, cert.getCertByteArray(), cert.getKeyByteArray(), mContext)) {
                mLastErrorString = "saveCertAndKey : 인증서와 비밀키 저장에 실패했습니다 : " + ERRORCODE.ERROR_SAVECERTANDKEY_TO_APP.name();
                mLastErrorCode = ERRORCODE.ERROR_SAVECERTANDKEY_TO_APP.getErrorCode();
                return mLastErrorCode;
            }
            Iterable<KSCertificate> certList = KSCertificateLoader.getCertificateListfromAppWithGpki(mContext, CERT_STORAGE_FOLDER_LABEL);
            // 앱 내부에 저장된 인증서 중 SubjectDn이 같은 인증서를 찾는다.
            KSCertificate certInApp = null;
            // Finds the copy just saved by exact, case-sensitive subject DN match, unlike the
            // case-insensitive lookups above. The first match in folder order is used.
            for (KSCertificate file : certList) {
                if (file.getSubjectDn().compareTo(cert.getSubjectDn()) == 0) {
                    certInApp = file;
                    break;
                }
            }
            if (certInApp != null) {
                // 저장된 인증서의 비밀번호를 내부 비밀번호로 변경
                int ret = KSCertificateManager.changePwd(certInApp, pwd, mSecureCertPassword);
                if (ret < 0) {
                    mLastErrorString = "인증서와 비밀키 저장 후 패스워드 변경에 실패했습니다 : " + ret;
                    mLastErrorCode = ret;
                    // If the password change fails, the stored copy is deleted, so no certificate
                    // remains in the folder under the user's own password.
                    KSCertificateManager.deleteCert(certInApp);
                    return ret;
                }
            } else {
                mLastErrorString = "saveCertAndKey : 앱 내부에서 인증서와 비밀키 가져오기에 실패했습니다 : " + ERRORCODE.ERROR_GET_CERTANDKEY_IN_APP.name();
                mLastErrorCode = ERRORCODE.ERROR_GET_CERTANDKEY_IN_APP.getErrorCode();
                return mLastErrorCode;
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
            mLastErrorString = "지문 인증서의 패스워드 변경에 실패했습니다 : " + ERRORCODE.ERROR_CHANGEPWD_IN_APP.name();
            mLastErrorCode = ERRORCODE.ERROR_CHANGEPWD_IN_APP.getErrorCode();
            return mLastErrorCode;
        } catch (KSException e) {
            mLastErrorCode = e.errorCode;
            mLastErrorString = "앱 내부에서 인증서 목록을 만드는데 실패했습니다 : " + e.errorCode;
            return mLastErrorCode;
        }
        return 0;
    }

    /**
     * Returns false only when a prior success exists, auto-sign is on, an interval is set, and
     * fewer than interval seconds have passed. For example, with a 30 s interval, 31 000 ms
     * elapsed gives 31000 >= 30000, so a scan is needed again.
     */
    private boolean needFingerprintAuth() {
        // 1. 지문인식에 성공한 적이 없음.
        if (mFingerprintAuthenticated == false) return true;

        // 2. 자동서명간격이 0 인것은 지문인식을 필요로 함.
        if (mAutoSign == false) return true;

        // 3. 자동서명을 사용하지 않으면 지문인식을 필요로 함.
        if (mAutoSignInterval == 0) return true;

        // 4. 자동서명 간격이 지나면 지문인식을 필요로 함.
        if (System.currentTimeMillis() - mLastSignTime >= mAutoSignInterval*1000) {
            return true;
        }

        return false;
    }
    /**
     * Used by the auto-capable request methods. Inside the auto-sign window the scan is skipped
     * and the queued operation runs at once.
     */
    private void doFingerprintAuthenticateAuto() {
        try {
            if (needFingerprintAuth()) {
                if (mCallback == null) {
                    if (mShowToast) {
                        Toast.makeText(mContext, "Scan fingerprint now!!", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.v(TAG, "Scan fingerprint now!!");
                    }
                 }
                mCancellationSignal = new CancellationSignal();

                // No CryptoObject is given, and the null handler means results arrive on the main
                // looper. Callbacks come back to this object's overrides.
                mFingerprintManager.authenticate(null, mCancellationSignal, 0, this, null);
            } else {
                // A direct call with a null result. onAuthenticationSucceeded ignores the result
                // argument, so the operation proceeds the same way and also refreshes
                // mLastSignTime.
                onAuthenticationSucceeded(null); // 자동서명 간격 안이므로 지문인식 없이 진행
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            mLastErrorString = "지문 검증 작업에 문제가 있습니다 : " + ERRORCODE.ERROR_FINGERPRINT_AUTHENTICATION.name();
            mLastErrorCode = ERRORCODE.ERROR_FINGERPRINT_AUTHENTICATION.getErrorCode();
        }
    }
    /**
     * Always asks for a scan, regardless of the auto-sign window.
     */
    private void doFingerprintAuthenticate() {
        try {
            if (mCallback == null) {
                if (mShowToast) {
                    Toast.makeText(mContext, "Scan fingerprint now!!", Toast.LENGTH_SHORT).show();
                } else {
                    Log.v(TAG, "Scan fingerprint now!!");
                }
            }

            mCancellationSignal = new CancellationSignal();

            mFingerprintManager.authenticate(null, mCancellationSignal, 0, this, null);
        } catch (SecurityException e) {
            e.printStackTrace();
            mLastErrorString = "지문 검증 작업에 문제가 있습니다 : " + ERRORCODE.ERROR_FINGERPRINT_AUTHENTICATION.name();
            mLastErrorCode = ERRORCODE.ERROR_FINGERPRINT_AUTHENTICATION.getErrorCode();
        }
    }

    /**
     * Asynchronous. The signature arrives only through Callback, and when no callback is set it
     * goes only to Toast or Log.
     */
    public void koscomSign( KSCertificate cert, byte[] data) {
        mOPERATION = OPERATION.KOSCOM_SIGN;
        mKSCertificate = cert;
        mData = data;
        doFingerprintAuthenticateAuto();
    }

    /**
     * Same as koscomSign but always scans, even inside the auto-sign window.
     */
    public void koscomSign_NonAuto( KSCertificate cert, byte[] data) {
        mOPERATION = OPERATION.KOSCOM_SIGN;
        mKSCertificate = cert;
        mData = data;
        doFingerprintAuthenticate();
    }
    /**
     * Synchronous path. It returns null at once when a scan would be needed, so callers fall back
     * to koscomSign. Success extends the window by resetting mLastSignTime.
     */
    public byte[] koscomSign_Auto( KSCertificate cert, byte[] data) {
        // 자동서명 상태값을 확인한다.
        if (needFingerprintAuth()) return null;

        try {
            byte[] ret = KSSign.koscomSign(cert, data, mSecureCertPassword);
            mLastSignTime = System.currentTimeMillis();
            return ret;
        } catch (KSException e) {
            e.printStackTrace();
            mLastErrorCode = e.errorCode;
            mLastErrorString = "koscomSign 생성 중 발생한 에러입니다 : " + e.errorCode;
        }
        return null;
    }

    public void koscomBriefSign( KSCertificate cert, byte[] data) {
        mOPERATION = OPERATION.KOSCOM_BRIEF_SIGN;
        mKSCertificate = cert;
        mData = data;
        doFingerprintAuthenticateAuto();
    }
    public void koscomBriefSign_NonAuto( KSCertificate cert, byte[] data) {
        mOPERATION = OPERATION.KOSCOM_BRIEF_SIGN;
        mKSCertificate = cert;
        mData = data;
        doFingerprintAuthenticate();
    }

    /**
     * Any exception, not only KSException, ends in null with error code -1.
     */
    public byte[] koscomBriefSign_Auto( KSCertificate cert, byte[] data) {
        // 자동서명 상태값을 확인
        if ( needFingerprintAuth() )  return null;
        try {
            byte[] ret = KSSign.koscomBriefSign(cert, data, mSecureCertPassword);
            mLastSignTime = System.currentTimeMillis();
            return ret;
        } catch (Exception e) {
            mLastErrorString = "koscomBriefSign 생성 중 에러발생";
            mLastErrorCode = -1;
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Queues a CMS_SIGN request. Inside the auto-sign window it runs without a scan.
     */
    public void CMSSign(KSCertificate cert, byte[] data) {
        mOPERATION = OPERATION.CMS_SIGN;
        mKSCertificate = cert;
        mData = data;
        doFingerprintAuthenticateAuto();
    }
    public void CMSSign_NonAuto(KSCertificate cert, byte[] data) {
        mOPERATION = OPERATION.CMS_SIGN;
        mKSCertificate = cert;
        mData = data;
        doFingerprintAuthenticate();
    }

    /**
     * Synchronous CMS signature, usable only inside the auto-sign window; otherwise it returns
     * null.
     */
    public byte[] CMSSign_Auto(KSCertificate cert, byte[] data) {
        if ( needFingerprintAuth() ) return null;
        try {
            byte[] ret = KSSign.cmsSign(cert, data, mSecureCertPassword);
            mLastSignTime = System.currentTimeMillis();
            return ret;
        } catch (KSException e) {
            e.printStackTrace();
            mLastErrorCode = e.errorCode;
            mLastErrorString = "CMSSign 생성 중 에러 발생 : " + e.errorCode;
        }
        return null;
    }

    public void CMSBriefSign(KSCertificate cert, byte[] data) {
        mOPERATION = OPERATION.CMS_BRIEF_SIGN;
        mKSCertificate = cert;
        mData = data;
        doFingerprintAuthenticateAuto();
    }

    public void CMSBriefSign_NonAuto(KSCertificate cert, byte[] data) {
        mOPERATION = OPERATION.CMS_BRIEF_SIGN;
        mKSCertificate = cert;
        mData = data;
        doFingerprintAuthenticate();
    }

    /**
     * Synchronous brief signature through KSSign.briefSign, with the same window rule and null on
     * failure.
     */
    public byte[] CMSBriefSign_Auto(KSCertificate cert, byte[] data) {
        if ( needFingerprintAuth() ) return null;
        try {
            byte[] ret = KSSign.briefSign(cert, data, mSecureCertPassword);
            mLastSignTime = System.currentTimeMillis();
            return ret;
        } catch (KSException e) {
            e.printStackTrace();
            mLastErrorCode = e.errorCode;
            mLastErrorString = "CMSBriefSign 생성 중 에러 발생 : " + e.errorCode;
        }
        return null;
    }

    /**
     * Deletes without any fingerprint check and returns KSCertificateManager's result code.
     */
    public int deleteCertAndKey(KSCertificate cert) {
        return KSCertificateManager.deleteCert(cert);
    }

    public void deleteCertAndKeyWithFingerprint(KSCertificate cert) {
        mOPERATION = OPERATION.DELETE_CERT;
        mKSCertificate = cert;
        doFingerprintAuthenticate();
    }

    /**
     * Has no effect before the first authentication request.
     */
    public void cancelFingerprintAuthentication() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        if (mCallback == null) {
            if (mShowToast) {
                Toast.makeText(mContext.getApplicationContext(), errString, Toast.LENGTH_LONG).show();
            } else {
                Log.v(TAG, errString.toString());
            }
        } else {
            mCallback.onAuthenticationError(errMsgId, errString);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        if (mCallback == null) {
            if (mShowToast) {
                Toast.makeText(mContext.getApplicationContext(), helpString, Toast.LENGTH_LONG).show();
            } else {
                Log.v(TAG, helpString.toString());
            }
        } else {
            mCallback.onAuthenticationHelp(helpMsgId, helpString);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        if (mCallback == null) {
            if (mShowToast) {
                Toast.makeText(mContext.getApplicationContext(), "onAuthenticationFailed", Toast.LENGTH_LONG).show();
            } else {
                Log.v(TAG, "onAuthenticationFailed");
            }
        } else {
            mCallback.onAuthenticationFailed();
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        int retCode = 0;
        byte[] returns = null;
        mFingerprintAuthenticated = true;
        mLastSignTime = System.currentTimeMillis();

        if (mCallback == null) {
            if (mShowToast) {
                Toast.makeText(mContext.getApplicationContext(), "onAuthenticationSucceeded", Toast.LENGTH_LONG).show();
            } else {
                Log.v(TAG, "onAuthenticationSucceeded");
            }
        }

        try {
            switch (mOPERATION) {
                case KOSCOM_SIGN :
                    returns = KSSign.koscomSign(mKSCertificate, mData, mSecureCertPassword);
                    // For signing operations, the result code passed to Callback is the output
                    // length in bytes, or 0 when no bytes came back.
                    retCode = returns != null ? returns.length : 0;
                    break;
                case KOSCOM_BRIEF_SIGN :
                    // The output buffer is the input size plus 4096 bytes. For example, 100 data
                    // bytes give a 4196-byte buffer; if 1500 is returned, a 1500-byte copy becomes
                    // the result.
                    byte[] tempData = new byte[mData.length + 4096];
                    retCode = KSSign.koscomBriefSign(tempData, mData, mKSCertificate.getCertPath(), mSecureCertPassword);
                    if (retCode > 0) {
                        byte[] signedData = new byte[retCode];
                        System.arraycopy(tempData, 0, signedData, 0, retCode);
                        returns = signedData;
                    } else {
                        // A zero or negative length from the library is reported uniformly as
                        // -3003, and returns stays null.
                        retCode = -3003;
                    }
                    break;
                case CMS_SIGN :
                    byte[] cmsPwdBytes = mSecureCertPassword.getData();
                    returns = KSSign.cmsByteSign(mKSCertificate, mData, cmsPwdBytes);
                    retCode = returns != null ? returns.length : 0;
                    break;
                case CMS_BRIEF_SIGN :
                    byte[] cmsBriefPwdBytes = mSecureCertPassword.getData();
                    returns = KSSign.briefByteSign(mKSCertificate, mData, cmsBriefPwdBytes);
                    retCode = returns != null ? returns.length : 0;
                    break;
                case DELETE_CERT :
                    // For DELETE_CERT and REGIST_CERT, retCode is the library's status code rather
                    // than a length.
                    retCode = KSCertificateManager.deleteCert(mKSCertificate);
                    break;
                case REGIST_CERT :
                    retCode = saveCertAndKey(mKSCertificate, mUserInputCertPassword);
                    break;
                // GET_RANDOM uses only the certificate and the internal password; mData is null
                // for this operation.
                case GET_RANDOM :
                    byte[] getRandomPwdBytes = mSecureCertPassword.getData();
                    returns = KSCertificateManager.getRandom(mKSCertificate, getRandomPwdBytes);
                    retCode = returns != null ? returns.length : 0;
                    break;
            }
        } catch (KSException e) {
            e.printStackTrace();
            mLastErrorCode = e.errorCode;
            mLastErrorString = "지문검증 후에 발생하는 에러입니다 : " + e.errorCode;
            if (mCallback != null) {
                mCallback.onAuthenticationSucceeded(mOPERATION, e.errorCode, null);
            }
            return;
        }

        if (mCallback == null) {
            if (mShowToast) {
                Toast.makeText(mContext.getApplicationContext(), mOPERATION.name() + " completed.", Toast.LENGTH_LONG).show();
            } else {
                Log.v(TAG, mOPERATION.name() + " completed.");
            }
        } else {
            mCallback.onAuthenticationSucceeded(mOPERATION, retCode, returns);
        }
    }

    /**
     * Certificate 로부터 Public Key 추출
     *
     * @param cert 추출하고자 하는 Public Key를 가지고 있는 인증서
     * @return Public Key를 추출함
     */
    public byte[] getPublicKey(KSCertificate cert) {
        // Delegates directly to the certificate object, with no fingerprint check.
        return cert.getPublicKey();
    }

    /**
     * Certificate로 부터 랜덤값 추출
     *
     * @param cert 지문인식을 통해 얻은 인증서의 패스워드를 기반으로 하여 랜덤값을 가져올 인증서
     */
    public void getRandom(KSCertificate cert) {
        // Queues GET_RANDOM. Inside the auto-sign window it runs without a scan and delivers the
        // random bytes through Callback.
        mOPERATION = OPERATION.GET_RANDOM;
        mKSCertificate = cert;
        mData = null;
        doFingerprintAuthenticateAuto();
    }

    /**
     * AutoSign Interval 남은 시간 조회
     * -1 을 리턴하면 자동서명이 가능하지 않은 상태임
     * @return 리턴값이 양수이면 밀리초 단위로 남은 시간을 리턴함.
     */
    public long getRemainTimeOfAutoSignInterval() {
        // This local holds the milliseconds elapsed since mLastSignTime, not the time left. The
        // time left is computed below.
        long remainTime = System.currentTimeMillis() - mLastSignTime;
        if ( needFingerprintAuth() ) return -1;
        if ( remainTime > 0 ) {
            // For example, with a 60 s interval and 15 000 ms elapsed, this returns 60000 − 15000
            // = 45000 ms.
            return mAutoSignInterval*1000 - remainTime;
        } else return -1;
    }

    /**
     * 지문인식 자동서명 설정
     * @param enable true 인경우 지문인식을 해야하는지 체크함.
     */
    public void setAutoSign(boolean enable) {
        // Enabling when already on keeps a still-valid window. If the window has run out, it
        // clears both authentication and interval. Turning auto-sign on from off always requires a
        // fresh scan.
        if ( enable ) {
            if ( mAutoSign ) {
                if ( mFingerprintAuthenticated ) {
                    if ( getRemainTimeOfAutoSignInterval() > 0 ) {
                        return;
                    } else {
                        mFingerprintAuthenticated = false;
                        mAutoSignInterval = 0;
                    }
                }
            } else {
                mAutoSign = true;
                mFingerprintAuthenticated = false;
            }
        } else {
            // Disabling clears the interval and authentication, so the next request always scans.
            mAutoSign = false;
            mFingerprintAuthenticated = false;
            mAutoSignInterval = 0;
        }
    }

    /**
     * Interval in seconds. Negative values are ignored, and 0 turns the window off and requires a
     * scan.
     */
    public void setAutoSignInterval(int interval) {

        if ( interval < 0 ) return;
        if ( interval == 0 )  {
            mAutoSignInterval = 0;
            mFingerprintAuthenticated = false;
            return;
        }

        // 24*60*60 = 86 400 s, one day. This cap also keeps interval*1000 within int range in
        // needFingerprintAuth.
        if (interval > 24*60*60) interval = 24*60*60; // 최대 24시간까지 제한

        // Lengthening the window forces a new scan. Shortening it keeps the current authentication
        // and simply ends the window sooner.
        if ( interval > mAutoSignInterval ) {
            mFingerprintAuthenticated = false;
        }
        mAutoSignInterval = interval;
    }

    public void setFingerprintCertManagerCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Receives fingerprint progress and results. In onAuthenticationSucceeded, result is either a
     * byte length or a negative error code, and bytes is null for delete, register and any
     * failure.
     */
    public interface Callback {
        void onAuthenticationError(int errMsgId, CharSequence errString);

        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

        void onAuthenticationFailed();

        void onAuthenticationSucceeded(OPERATION operation, int result, byte[] bytes);
    }
}
