/*
 * Stand-in for com.melvivio.NSaferJNI, the secure keypad vendor's native crypto library (NSafer), which can't be had.
 * A small working replacement on the JDK's crypto with the native methods' signatures as CryptoManager calls them:
 * EC P-256 key pair ([0] public, [1] private), ECDSA sign/verify (HMAC-SHA256 when the key is not a private key),
 * AES/CBC encrypt/decrypt with a random IV in front (decrypt takes the cipher or the bytes of its Base64 text, as
 * NFilterUtils.decrypt(String) hands it over), PBKDF2 key derivation, key-seeded random bytes and permutations
 * (HMAC-SHA256 counter stream), Base64. The algorithm numbers the callers pass are accepted and not told apart.
 */
package com.melvivio;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class NSaferJNI {

    private static final SecureRandom RANDOM = new SecureRandom();

    private int statusCode = 0;

    public int N_GetStatusCode() {
        return statusCode;
    }

    public byte[][] N_GenerateKeypair(int algorithm, int option) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"), RANDOM);
            KeyPair pair = generator.generateKeyPair();
            statusCode = 0;
            return new byte[][] { pair.getPublic().getEncoded(), pair.getPrivate().getEncoded() };
        } catch (Exception e) {
            statusCode = -1;
            return new byte[2][];
        }
    }

    public byte[] N_Sign(int algorithm, byte[] data, byte[] key) {
        try {
            PrivateKey privateKey = privateKey(key);
            statusCode = 0;
            if (privateKey == null) {
                return hmac(key, data);
            }
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(privateKey);
            signature.update(data);
            return signature.sign();
        } catch (Exception e) {
            statusCode = -1;
            return null;
        }
    }

    /** 1 when the signature is valid, 0 when not, -1 on bad input. */
    public int N_Verify(int algorithm, byte[] data, byte[] signatureBytes, byte[] publicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(publicKey));
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initVerify(key);
            signature.update(data);
            statusCode = 0;
            return signature.verify(signatureBytes) ? 1 : 0;
        } catch (Exception e) {
            statusCode = -1;
            return -1;
        }
    }

    public byte[] N_Encrypt(int algorithm, byte[] key, byte[] plain) {
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain);
            byte[] out = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            statusCode = 0;
            return out;
        } catch (Exception e) {
            statusCode = -1;
            return null;
        }
    }

    public byte[] N_Decrypt(int algorithm, byte[] key, byte[] data) {
        try {
            data = Base64.getDecoder().decode(data);
        } catch (IllegalArgumentException raw) {
            // raw cipher bytes, not their Base64 text
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey(key), new IvParameterSpec(data, 0, 16));
            statusCode = 0;
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (Exception e) {
            statusCode = -1;
            return null;
        }
    }

    public byte[] N_DeriveKey(int algorithm, int option, byte[] pin, byte[] salt) {
        try {
            char[] password = new String(pin, StandardCharsets.ISO_8859_1).toCharArray();
            PBEKeySpec spec = new PBEKeySpec(password, salt, 1000, 256);
            statusCode = 0;
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (Exception e) {
            statusCode = -1;
            return null;
        }
    }

    public byte[] N_GenRandFromSeed(byte[] seed, int length) {
        return stream(seed, length);
    }

    public byte[] N_GenPadString(byte[] seed, int padType, int length) {
        return printable(stream(seed, length));
    }

    public byte[] N_GenKeyGapString(byte[] key, int gapType, int length) {
        return printable(stream(key, length));
    }

    /** A permutation of 0..length-1 (length up to 256) drawn from the key. */
    public byte[] N_GenPermutation(byte[] key, int length) {
        byte[] order = new byte[length];
        for (int i = 0; i < length; i++) {
            order[i] = (byte) i;
        }
        byte[] random = stream(key, length * 4);
        for (int i = length - 1; i > 0; i--) {
            int r = ((random[i * 4] & 0xff) << 24 | (random[i * 4 + 1] & 0xff) << 16
                    | (random[i * 4 + 2] & 0xff) << 8 | (random[i * 4 + 3] & 0xff)) & 0x7fffffff;
            int j = r % (i + 1);
            byte t = order[i];
            order[i] = order[j];
            order[j] = t;
        }
        return order;
    }

    public String N_Base64Encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public byte[] N_Base64Decode(String text) {
        return Base64.getDecoder().decode(text);
    }

    public void N_FHexDump(byte[] data, String fileName, String title) {
        StringBuilder text = new StringBuilder(title).append('\n');
        for (int i = 0; i < data.length; i++) {
            text.append(String.format("%02x", data[i] & 0xff)).append((i % 16 == 15) ? '\n' : ' ');
        }
        try (FileOutputStream out = new FileOutputStream(fileName, true)) {
            out.write(text.append('\n').toString().getBytes(StandardCharsets.US_ASCII));
        } catch (Exception e) {
            statusCode = -1;
        }
    }

    private static PrivateKey privateKey(byte[] key) {
        try {
            return KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(key));
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec aesKey(byte[] key) throws Exception {
        if (key.length == 16 || key.length == 24 || key.length == 32) {
            return new SecretKeySpec(key, "AES");
        }
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key), "AES");
    }

    private static byte[] hmac(byte[] key, byte[] data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacSHA256"));
        return mac.doFinal(data);
    }

    private static byte[] stream(byte[] seed, int length) {
        try {
            byte[] out = new byte[length];
            for (int block = 0, pos = 0; pos < length; block++) {
                byte[] bytes = hmac(seed, new byte[] { (byte) (block >> 24), (byte) (block >> 16), (byte) (block >> 8), (byte) block });
                int n = Math.min(bytes.length, length - pos);
                System.arraycopy(bytes, 0, out, pos, n);
                pos += n;
            }
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] printable(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (33 + (bytes[i] & 0xff) % 94);
        }
        return bytes;
    }
}
