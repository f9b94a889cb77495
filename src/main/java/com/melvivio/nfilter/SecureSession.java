/*
 * Wraps a CryptoManager for the keypad code. It holds a key, a pending key and a session key pair,
 * and offers encryption, Base64 text and random values reduced to fixed ranges. createKey,
 * setEncodedKey or requestKey sets the key. initSession then makes a key pair and initialises the
 * cipher with that key and the pair's second half, so the key must be set first. Many later
 * methods are aliases of earlier ones. release nulls the cipher, so methods that use it throw
 * after release.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.util.Log;

import com.melvivio.nfilter.util.NFilterLOG;

public class SecureSession {
    private Activity activity = null;
    private CryptoManager cipher = null;
    private byte[] key = null;
    private byte[] pendingKey = null;
    /**
     * Set by initSession. Index 0 is read by getEncodedSessionKey, and index 1 goes to the
     * cipher's initialize.
     */
    private byte[][] sessionKeys;
    private int timeoutMillis = 300000;

    public SecureSession(Activity activity) {
        this.activity = activity;
        this.cipher = new CryptoManager();
    }

    public void setKey(byte[] keyBytes) {
        this.cipher.setKey(keyBytes);
    }

    /**
     * Passes a fixed 17 to the cipher; onDelete reaches the cipher through this method.
     */
    public void decrementCounter() {
        this.cipher.decrementCounter(17);
    }

    /**
     * Each call makes a fresh pair and reinitialises the cipher, discarding the previous session
     * keys.
     */
    public void initSession() {
        NFilterLOG.i(StringDecoder.decode(""), CryptoStrings.decode(""));
        this.sessionKeys = this.cipher.generateKeyPair();
        this.cipher.initialize(this.key, this.sessionKeys[1]);
    }

    private void debugLog(String tag, String message) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.insert(0, StringDecoder.decode(""));
        stringBuilder.append(tag);
        stringBuilder.append(CryptoStrings.decode(""));
        Log.d(stringBuilder.toString(), message);
    }

    /**
     * Takes the first half of a newly generated pair as the key. A null first half leaves the old
     * key in place and returns false.
     */
    public boolean createKey() {
        byte[] keyBytes = this.cipher.generateKeyPair()[0];
        if (keyBytes == null) {
            return false;
        }
        this.key = keyBytes;
        return true;
    }

    public void setEncodedKey(String encoded) {
        this.key = this.cipher.base64Decode(encoded);
    }

    public void setPendingKey(String encoded) {
        this.pendingKey = this.cipher.base64Decode(encoded);
    }

    public String getEncodedKey() {
        return this.cipher.base64Encode(this.key);
    }

    public String getEncodedPendingKey() {
        return this.cipher.base64Encode(this.pendingKey);
    }

    public String getEncodedSessionKey() {
        return this.cipher.base64Encode(this.sessionKeys[0]);
    }

    public String encryptBytes(byte[] data) {
        CryptoManager cryptoManager = this.cipher;
        return cryptoManager.base64Encode(cryptoManager.encrypt(data));
    }

    public String encryptText(String text) {
        CryptoManager cryptoManager = this.cipher;
        return cryptoManager.base64Encode(cryptoManager.encrypt(text.getBytes()));
    }

    public byte[] generatePadString(int i, int i2) {
        return this.cipher.generatePadString(i, i2);
    }

    /**
     * Calls initSession first, so every call makes a new key pair and reinitialises the cipher
     * before the permutation is generated.
     */
    public byte[] createPermutation(int i) {
        initSession();
        return this.cipher.generatePermutation(i);
    }

    /**
     * Runs KeyRequestTask with the request and polls getResult every 100 ms on the calling thread
     * until the result is non-null. A non-empty result is Base64-decoded into key and returns
     * true. An empty result, or any exception (which is logged), returns false.
     */
    public boolean requestKey(String request) {
        KeyRequestTask task = new KeyRequestTask();
        task.execute(new String[]{request});
        try {
            // Busy-wait until the background task has produced a result.
            while (task.getResult() == null) {
                if (this.activity == null) {
                    Thread.sleep(100L);
                } else {
                    Thread.sleep(100L);
                }
            }
            if (!task.getResult().equals("")) {
                this.key = this.cipher.base64Decode(task.getResult());
                return true;
            }
        } catch (Exception e) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.insert(0, CryptoStrings.decode(""));
            stringBuilder.append(e);
            NFilterLOG.i(StringDecoder.decode(""), stringBuilder.toString());
        }
        return false;
    }

    /**
     * Maps each random byte into 33..124: the unsigned value 0..255 mod 92 gives 0..91, and 33 is
     * added. For example, byte 200 gives 16 and then 49.
     */
    public byte[] randomCharBytes(int i) {
        byte[] bytes = this.cipher.generateRandom(i);
        for (int i2 = 0; i2 < bytes.length; i2++) {
            bytes[i2] = (byte) ((bytes[i2] & 255) % 92 + 33);
        }
        return bytes;
    }

    public byte[] randomBytes(int i) {
        return this.cipher.generateRandom(i);
    }

    public void setTimeout(int i) {
        this.timeoutMillis = i;
    }

    public byte[] generateKey(int i) {
        return this.cipher.generateKey(i);
    }

    /**
     * Each value is the unsigned byte mod 100, so 0..99. For example, byte -1 reads as 255 and
     * gives 55.
     */
    public int[] randomNumbers(int i) {
        byte[] bytes = this.cipher.generateRandom(i);
        int[] values = new int[bytes.length];
        for (int i2 = 0; i2 < bytes.length; i2++) {
            values[i2] = (bytes[i2] & 255) % 100;
        }
        return values;
    }

    /**
     * Each value is the unsigned byte mod 10, so 0..9. For example, byte -13 reads as 243 and
     * gives 3.
     */
    public int[] randomDigits(int i) {
        byte[] bytes = this.cipher.generateRandom(i);
        int[] values = new int[bytes.length];
        for (int i2 = 0; i2 < bytes.length; i2++) {
            values[i2] = (bytes[i2] & 255) % 10;
        }
        return values;
    }

    public byte[] generatePermutation(int i) {
        return this.cipher.generatePermutation(i);
    }

    public byte[] generateGapString(int i, int i2) {
        return this.cipher.generateGapString(i, i2);
    }

    public void refreshKey() {
        this.cipher.refreshKey();
    }

    /**
     * Needs initSession to have run, since it writes into sessionKeys' entries before dropping the
     * array, key and cipher.
     */
    public void release() {
        this.cipher.release();
        this.sessionKeys[0] = null;
        this.sessionKeys[1] = null;
        this.sessionKeys = (byte[][]) null;
        this.key = null;
        this.cipher = null;
    }

    // The keypad views call the session under these names
    public boolean checkKey(String key) {
        return requestKey(key);
    }

    public void initialize() {
        initSession();
    }

    public void init() {
        initSession();
    }

    public void reset() {
        refreshKey();
    }

    public void clearKey() {
        // Despite its name, replaces the key with a new one from createKey and ignores the boolean
        // result.
        createKey();
    }

    public void setKey(String encoded) {
        setEncodedKey(encoded);
    }

    public void setSecondKey(String encoded) {
        setPendingKey(encoded);
    }

    public String getSessionKey() {
        return getEncodedSessionKey();
    }

    public String getEncryptedKeyBase() {
        return getEncodedKey();
    }

    public String getPrefix() {
        return StringDecoder.decode("");
    }

    public String getEncPrefix() {
        return getPrefix();
    }

    public String encodeKey(String key) {
        return encryptText(key);
    }

    public String encodeBytes(byte[] data) {
        return encryptBytes(data);
    }

    public void onDelete() {
        decrementCounter();
    }

    /**
     * This two-argument overload returns generatePadString output, not the plain generateRandom
     * bytes that randomBytes(int) returns.
     */
    public byte[] randomBytes(int type, int length) {
        return generatePadString(type, length);
    }

    public byte[] generateIndices(int type, int length) {
        return generatePadString(type, length);
    }

    public byte[] newBuffer(int length) {
        return randomCharBytes(length);
    }

    public byte[] getRow(int length) {
        return randomCharBytes(length);
    }

    public byte[] getRandomBytes(int length) {
        return randomBytes(length);
    }

    public byte[] randomRange(int type, int length) {
        return generateGapString(type, length);
    }

    public byte[] getRandomRange(int type, int length) {
        return generateGapString(type, length);
    }

    /**
     * These go straight to the cipher without reinitialising the session.
     */
    public byte[] randomIndices(int length) {
        return generatePermutation(length);
    }

    public byte[] randomKeyOrder(int length) {
        return generatePermutation(length);
    }

    /**
     * These go through createPermutation, so each call starts a new session first.
     */
    public byte[] shuffledBytes(int length) {
        return createPermutation(length);
    }

    public byte[] orderedBytes(int length) {
        return createPermutation(length);
    }

    public int[] createKeyOrder(int length) {
        return randomDigits(length);
    }

    /**
     * XORs characters from the last one backwards, alternating keys: the last position uses 35,
     * the one before it uses 61, and so on. For a three-character string, index 2 uses 35, index 1
     * uses 61 and index 0 uses 35.
     */
    public static String decode(String str) {
        int i;
        int length = str.length();
        char[] chars = new char[length];
        length--;
        while (length >= 0) {
            i = length - 1;
            chars[length] = (char) (str.charAt(length) ^ 35);
            if (i < 0) {
                break;
            }
            length = i - 1;
            chars[i] = (char) (str.charAt(i) ^ 61);
        }
        return new String(chars);
    }
}
