/*
 * Encrypts a byte array with a public key given as Base64-encoded X.509 data, and returns the
 * ciphertext as Base64 text. The algorithm and transformation names come from decoding helpers.
 * Each checked crypto exception is printed to standard output with a prefix and turns into a null
 * result, so callers must check for null. getInstance hands out a shared, lazily created instance.
 */
package com.melvivio.nfilter;

import com.melvivio.nfilter.util.NFilterUtils;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptor {
	private static RsaEncryptor instance;

	
	public String encrypt(String publickey , byte[] pData){
		// The builder starts with a decoded prefix and is only used on the failure paths.
		StringBuilder sb = new StringBuilder(IntentStrings.decodeString(""));
        try {
            KeyFactory factory = KeyFactory.getInstance(SecureSession.decode(""));
            byte[] decoded = NFilterUtils.base64Decode(publickey);
            // The decoded bytes must form an X.509 public key encoding; anything else ends in
            // InvalidKeySpecException and a null result.
            PublicKey pub = factory.generatePublic(new X509EncodedKeySpec(decoded));
            Cipher cipher = Cipher.getInstance(IntentStrings.decodeString(""));  
            cipher.init(Cipher.ENCRYPT_MODE, pub);  
           
            // doFinal encrypts all of pData in one call; its failures are caught below and yield
            // null.
            byte[] pubEnc =	cipher.doFinal(pData);
            
            String encB64 = NFilterUtils.base64Encode(pubEnc);
            return new String(encB64);
        } catch (NoSuchAlgorithmException e) {
        	sb.append(SecureSession.decode("") + e.getMessage());
        	System.out.println(sb);
            return null;
        } catch (NoSuchPaddingException e) {
        	sb.append(IntentStrings.decodeString("") + e.getMessage());
        	System.out.println(sb);
            return null;
        } catch (InvalidKeySpecException e) {
        	sb.append(SecureSession.decode("") + e.getMessage());
        	System.out.println(sb);
            return null;
        } catch (InvalidKeyException e) {
        	sb.append(IntentStrings.decodeString("") + e.getMessage());
        	System.out.println(sb);
            return null;
		} catch (IllegalBlockSizeException e) {
			sb.append(SecureSession.decode("") + e.getMessage());
			System.out.println(sb);
			return null;
		} catch (BadPaddingException e) {
			sb.append(IntentStrings.decodeString("") + e.getMessage());
			System.out.println(sb);
			return null;
		}
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static RsaEncryptor getInstance(){
		if(instance == null) {
			instance = new RsaEncryptor();
		}
		return instance;
	}
	
	
}
