// Stand-in for the certificate vendor's com.selvetra.ks.KSClient session-key part (the vendor library can't be had):
// a small working key agreement (EC P-256 Diffie-Hellman, AES key = SHA-256 of the shared secret) and symmetric
// encryption (AES/CBC/PKCS5Padding, random IV in front of the cipher text) with the JDK's own crypto.
// Both ends use it alike: each calls keyInit() and sends its result, then keyFinal() with the other's.
package com.selvetra.ks;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class KSClient {
    /** keyFinal: no keyInit before it; the exchange has to start again. */
    public static final int ERR_NO_KEY = -100;
    public static final int ERR_BAD_KEY = -101;
    public static final int ERR_NO_SESSION = -102;
    public static final int ERR_CRYPT = -103;

    private static final int IV_LENGTH = 16;

    private final SecureRandom random = new SecureRandom();
    private KeyPair keyPair;
    private SecretKeySpec sessionKey;

    /** Makes a new key pair and returns its public key (X.509 encoded) for the other end. */
    public byte[] keyInit() throws KSException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"), random);
            keyPair = generator.generateKeyPair();
            sessionKey = null;
            return keyPair.getPublic().getEncoded();
        } catch (Exception e) {
            throw new KSException(ERR_NO_KEY, "keyInit", e);
        }
    }

    /** Agrees the session key with the other end's public key; 1 when done, ERR_NO_KEY without keyInit. */
    public int keyFinal(byte[] peerKey) throws KSException {
        if (keyPair == null) {
            return ERR_NO_KEY;
        }
        try {
            PublicKey peer = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(peerKey));
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(keyPair.getPrivate());
            agreement.doPhase(peer, true);
            byte[] secret = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
            sessionKey = new SecretKeySpec(secret, 0, 16, "AES");
            return 1;
        } catch (Exception e) {
            throw new KSException(ERR_BAD_KEY, "keyFinal", e);
        }
    }

    public byte[] encrypt(byte[] input) throws KSException {
        if (sessionKey == null) {
            throw new KSException(ERR_NO_SESSION, "encrypt");
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, sessionKey, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(input);
            byte[] output = Arrays.copyOf(iv, IV_LENGTH + body.length);
            System.arraycopy(body, 0, output, IV_LENGTH, body.length);
            return output;
        } catch (Exception e) {
            throw new KSException(ERR_CRYPT, "encrypt", e);
        }
    }

    public byte[] decrypt(byte[] input) throws KSException {
        if (sessionKey == null) {
            throw new KSException(ERR_NO_SESSION, "decrypt");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, sessionKey, new IvParameterSpec(input, 0, IV_LENGTH));
            return cipher.doFinal(input, IV_LENGTH, input.length - IV_LENGTH);
        } catch (Exception e) {
            throw new KSException(ERR_CRYPT, "decrypt", e);
        }
    }
}
