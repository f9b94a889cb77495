package net.melvivio.d3o.scan;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PayloadDecryptor {

    // decrypts the downloaded policy with the policy key; transformation e.g. "AES/ECB/PKCS5Padding"
    public String decrypt(byte[] data, byte[] key, String transformation) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, transformation.split("/")[0]));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String decodeString(String text) { return text; }
    public static String decrypt(String text) { return text; }
}
