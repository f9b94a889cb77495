/*
 * Encrypts strings to byte arrays and back with a javax.crypto Cipher whose key is derived from
 * the Android ID; SecurePrefs uses it in its fallback mode. One instance is created lazily from
 * the first context passed in, and that context is used for key derivation on every call.
 * Algorithm and transformation names come from decoding helpers. Failures are printed or logged
 * and come back as null from encrypt or "" from the decrypt methods.
 */
package co.kr.braterex.youfirsttab.manager.securestore;

import android.content.Context;
import android.util.Log;

import co.kr.braterex.youfirsttab.module.certification.ScoreBoard;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestinfoItemOneTextItem;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {
    static final String TAG = ListInvestinfoItemOneTextItem.decode("");
    private static CryptoHelper instance = null;
    private Context context;

    private CryptoHelper(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the single instance; a context passed on later calls is ignored and the first
     * one is kept.
     */
    public static CryptoHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CryptoHelper.class) {
                if (instance == null) {
                    instance = new CryptoHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * The key is derived again on each call, and the bytes use the platform default charset; null
     * is returned if any cipher step throws.
     */
    public byte[] encrypt(String _unencrypted) {
        byte[] encrypted = null;
        SecretKeySpec skeySpec = new SecretKeySpec(deriveKey(), ScoreBoard.decode(""));

        try {
            Cipher cipher = Cipher.getInstance(ListInvestinfoItemOneTextItem.decode(""));
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            encrypted = cipher.doFinal(_unencrypted.getBytes());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return encrypted;
    }


    /**
     * Inverse of encrypt with the same derived key; a null input or failed doFinal leaves
     * decrypted null and yields "". The string is built with the default charset, matching
     * encrypt.
     */
    public String decrypt(byte[] _encrypted) {
        byte[] decrypted = null;
        SecretKeySpec skeySpec = new SecretKeySpec(deriveKey(), ScoreBoard.decode(""));

        try {
            Cipher cipher = Cipher.getInstance(ListInvestinfoItemOneTextItem.decode(""));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            decrypted = cipher.doFinal(_encrypted);

        } catch (Exception e) {
            Log.e(ScoreBoard.decode(""), e.getMessage());
        }
        if (decrypted == null) {
            return "";
        }

        return new String(decrypted);
    }

    /**
     * Same flow as decrypt, but the key bytes come from a decoded constant, so the result does not
     * depend on the device's Android ID.
     */
    public String decryptWithFixedKey(byte[] _encrypted) {
        byte[] decrypted = null;
        SecretKeySpec skeySpec = new SecretKeySpec(ScoreBoard.decode("")
                .getBytes(), ListInvestinfoItemOneTextItem.decode(""));

        try {
            Cipher cipher = Cipher.getInstance(ScoreBoard.decode(""));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            decrypted = cipher.doFinal(_encrypted);

        } catch (Exception e) {
            Log.e(ListInvestinfoItemOneTextItem.decode(""), e.getMessage());
        }
        if (decrypted == null) {
            return "";
        }
        return new String(decrypted);
    }

    // Key bytes come from the device id plus a fixed suffix, cut to 16 bytes
    private byte[] deriveKey() {
        // Key material is the Android ID followed by a decoded suffix, as default-charset bytes.
        // Arrays.copyOf keeps the first 16 bytes and zero-pads a shorter result: a 10-byte string
        // gives 10 key bytes then 6 zeros. A different Android ID gives a different key, so
        // earlier ciphertexts no longer decrypt.
        StringBuilder sb = new StringBuilder();
        String masterKey = DeviceUtils.getDeviceId(context);
        sb.insert(0, masterKey);
        String deviceKey = sb.append(ListInvestinfoItemOneTextItem.decode("")).toString();
        byte[] buffer = deviceKey.getBytes();
        byte[] deviceKeyBytes = Arrays.copyOf(buffer, 16);
        // Overwrites the full-length working buffer; the returned copy is a separate array and is
        // unaffected.
        Arrays.fill(buffer, (byte) 127);
        return deviceKeyBytes;

    }

}
