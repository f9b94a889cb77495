/*
 * Encrypts strings to Base64 text and back, with key and IV both taken from the install id that
 * AuthTokenStore keeps; AuthTokenStore uses it to hold its cached fields as ciphertext. Each call
 * rebuilds the key, so encrypt and decrypt agree only while getInstallId returns the same value.
 * Transformation and charset names come from decoding helpers. Failures reach the caller as
 * exceptions.
 */
package co.kr.braterex.youfirsttab.manager.securestore;

import android.content.Context;
import android.util.Base64;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.module.certification.ProfileData;
import co.kr.braterex.youfirsttab.presentation.securityCenter.SecurityCenterActivity_CertificationCenter;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StringCipher {

    private Context context;

    public StringCipher(Context context) {
        this.context = context;
    }

    public String encrypt(String str) throws Exception {

        Cipher cipher = Cipher.getInstance(SecurityCenterActivity_CertificationCenter.decode(""));

        // The key is the first 16 bytes of the install id, zero-padded if shorter; a 36-character
        // UUID encoded one byte per character is cut to its first 16 bytes.
        byte[] keyBytes = new byte[16];
        byte[] b = AuthTokenStore.getInstance().getInstallId().getBytes(ProfileData.decode(""));
        int len = b.length;
        if (len > keyBytes.length) {
            len = keyBytes.length;
        }
        System.arraycopy(b, 0, keyBytes, 0, len);

        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, SecurityCenterActivity_CertificationCenter.decode(""));

        // The IV reuses the same 16 key bytes, which decrypt rebuilds the same way.
        IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);

        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] results = cipher.doFinal(str.getBytes(ProfileData.decode("")));
        // Base64.DEFAULT wraps lines at 76 characters and ends with a newline; decrypt decodes
        // with DEFAULT too, which accepts them.
        return Base64.encodeToString(results, Base64.DEFAULT);
    }

    /**
     * Inverse of encrypt with the same key derivation. It succeeds only for text produced under
     * the current install id, and a null input throws, which AuthTokenStore's getters turn into
     * "".
     */
    public String decrypt(String str) throws Exception {
        Cipher cipher = Cipher.getInstance(SecurityCenterActivity_CertificationCenter.decode(""));

        byte[] keyBytes = new byte[16];
        byte[] b = AuthTokenStore.getInstance().getInstallId().getBytes(ProfileData.decode(""));
        int len = b.length;
        if (len > keyBytes.length) {
            len = keyBytes.length;
        }
        System.arraycopy(b, 0, keyBytes, 0, len);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, SecurityCenterActivity_CertificationCenter.decode(""));
        IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);

        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

        byte[] results = cipher.doFinal(Base64.decode(str, Base64.DEFAULT));
        return new String(results, ProfileData.decode(""));
    }

    /**
     * Returns the application-owned instance that AuthTokenStore calls.
     */
    public static StringCipher getInstance(){
        return KBApplication.getInstance().getStringCipher();
    }

    // Undoes a XOR with two alternating keys, working from the end of the string
    public static String xorDecode(String text){
        // Same backward pairing as the other decoders, with 3 on the last character and 89 on the
        // one before it, alternating toward the start.
        char[] dataChars = text.toCharArray();
        char[] chars = new char[dataChars.length];
        for (int i = chars.length - 1; i >= 0; i--) {
            chars[i] = (char) (dataChars[i] ^ 3);
            if (i - 1 < 0) {
                break;
            }
            chars[i-1] = (char) (dataChars[i-1] ^ 89);
            i--;
        }
        String uri = new String(chars);
        return uri;
    }
}
