/*
 * Wraps the native NSaferJNI library and keeps three pieces of state in step: key, counter and
 * chainKey. initialize or setKey sets key, copies it into counter, and signs that copy with the
 * fixed seed to get chainKey; refreshKey restores this pair. The pad, gap, permutation and random
 * generators read counter or chainKey, so their output depends on earlier advanceCounter and
 * generateGapString calls. Native failures come back as null, and most are logged at warn level
 * together with the library's status code.
 */
package com.melvivio.nfilter;

import android.util.Log;

import com.melvivio.NSaferJNI;
import com.melvivio.nfilter.command.view.NFilterTO;

public class CryptoManager {
	
	/**
	 * Set to null by release(). After that, any method that reaches the native object throws
	 * NullPointerException.
	 */
	private NSaferJNI jni = null;
	
	//log parameter
	public final int errorLevel = 50000;
	
	public final int warnLevel = 40000;
	
	public final int infoLevel = 30000;
	
	public final int debugLevel = 20000;
	
	public final int verboseLevel = 10000;
	
	/**
	 * Messages below this level are dropped. The default is debugLevel (20000).
	 */
	private int logLevel = debugLevel;
	
	/**
	 * Clone of key that advanceCounter and decrementCounter change in place. Pad and random
	 * generation read it. It stays null until initialize or setKey runs.
	 */
	private byte[] counter = null;
	private byte[] key;
	/**
	 * Signature over counter. generateGapString replaces it with a signature over its own previous
	 * value on every call.
	 */
	private byte[] chainKey = null;
	/**
	 * Fixed bytes passed as the first argument to every N_Sign call in this class.
	 */
	private byte[] seed;

	public CryptoManager()
	{
		jni = new NSaferJNI();
		seed = ResourceStrings.decodeString("").getBytes();
	}
    
	public byte[][] generateKeyPair()
	{
		byte[][] keyPair = jni.N_GenerateKeypair(5, 2);
		
		// Returns the pair only if both entries are non-null; otherwise it logs the native status
		// code and returns null.
		if((keyPair[0] != null) && (keyPair[1] != null)) {
			return keyPair;
		}
		else {
			log(warnLevel, NFilterTO.xorDecode("") + jni.N_GetStatusCode());
			return null;
		}
	}
	
	public byte[] sign(byte[] keyManager, byte[] key)
	{
		byte[] signatureBuffer = jni.N_Sign(7, keyManager, key);
		// A null signature is still returned to the caller; the only effect of the failure is a
		// warning log.
		if((signatureBuffer != null)) 
		{
		}
		else {
			log(warnLevel, ResourceStrings.decodeString("") + jni.N_GetStatusCode());
		}
		
		return signatureBuffer;
	}
	
	public int verify(byte[] aData, byte[] signatureBuffer, byte[] aPublicKey)
	{		
		int iReturnValue = jni.N_Verify(7, aData, signatureBuffer, aPublicKey);
	
		// Logged at verbose level, which the default debugLevel filters out because 10000 < 20000.
		log(verboseLevel, ResourceStrings.decodeString("") + iReturnValue);
		return iReturnValue;
	}

	public byte[] decrypt(byte[] cipherText)
	{
		// Uses id 4, the same as encrypt(), while encryptData and decryptData pass 5.
		return jni.N_Decrypt(4, key, cipherText);
	}
	
	public byte[] saferDecrypt(byte[] cipherText)
	{
		return decrypt(cipherText);
	}

	public byte[] encryptInternal(byte[] plain)
	{
		return jni.N_Encrypt(5, key, plain);
	}

	public byte[] generateKey(int aLen)
	{
		// Delegates to generateRandom, so the result is seeded from counter.
		return generateRandom(aLen);
	}

	public byte[] decryptData(byte[] cipherText)
	{
		return decryptWithKey(key, cipherText);
	}
	
	/**
	 * Example: for a 3-character input, index 2 is XORed with 0x7C, index 1 with 0x55 and index 0
	 * with 0x7C. The keys alternate by distance from the end, not from the start. An empty input
	 * returns an empty string.
	 */
	public static String decodeString(String input) {
		// XOR-decodes the characters from the end, alternating the keys 0x7C and 0x55
		char[] output = new char[input.length()];
		int i = output.length - 1;
		while (true) {
			if (i < 0)
				return new String(output);
			output[i] = (char)((int)input.charAt(i)^0x7C);
			i--;
			if (i < 0)
				return new String(output);
			output[i] =  (char)((int)input.charAt(i)^0x55);
			i--;
		}
	}

	public void initialize(byte[] aPIN, byte[] aSO){
		// Clearing counter and chainKey first means no state from the previous key survives. key
		// must be non-null after deriveKey, or the clone below throws.
		counter = null;
		chainKey = null;
		
		deriveKey(aPIN, aSO);
		
		counter = key.clone();
		chainKey = sign(seed, counter);
	}
	
	public void setKey(byte[] aKey){
		// The caller's array is kept as is. counter gets its own clone, so later counter changes
		// never touch key.
		key = aKey;
		counter = key.clone();
		chainKey =  sign(seed, counter);
	}
	
	public byte[] getKey() {
		return key;
	}
	
	public void refreshKey(){
		// Undoes any counter advances and gap chaining, back to the state right after setKey or
		// initialize.
		counter = key.clone();
		chainKey =  sign(seed, counter);
	}
	
	public byte[] generatePadString(int aPadType, int aPadLen)
	{
		// 17 % 7 = 3, so each pad string first increments counter byte 3. A byte at 127 wraps to
		// -128.
		advanceCounter(17);
		return jni.N_GenPadString(counter, aPadType, aPadLen);
	}
	
	public byte[] generateGapString(int aGapType, int aGapLen){
		// Each call re-signs the previous chainKey, so the n-th gap string after a reset comes
		// from n chained signatures.
		chainKey = jni.N_Sign(7, seed, chainKey);
		byte[] keyout = jni.N_GenKeyGapString(chainKey, aGapType, aGapLen);
		
		if ( keyout != null )
			return keyout;
		else 
			log(warnLevel, NFilterTO.xorDecode("") + jni.N_GetStatusCode());
		
		return null;
		
	}
	
	public byte[] generatePermutation(int aLen)
	{
		// Rebuilds chainKey from counter, so any gap chain in progress restarts after a
		// permutation request.
		chainKey =  sign(seed, counter);
		return jni.N_GenPermutation(chainKey, aLen);
	}
	
	public byte[] generatePermutationFromKey(int aLen)
	{
		// Uses key directly, so the result ignores counter and chainKey.
		return jni.N_GenPermutation(key, aLen);
	}
	
	public byte[] generateRandom(int aLen){
		// Seeds from counter and leaves it unchanged; advanceCounter changes the seed between
		// calls.
		return jni.N_GenRandFromSeed(counter, aLen);
	}
	
	public byte[] base64Decode(String str){
		return jni.N_Base64Decode(str);
	}
	
	public String base64Encode(byte[] data){
		return jni.N_Base64Encode(data);
	}
	
	public byte[] encryptWithKey(byte[] encKey, byte[] encData){
		return jni.N_Encrypt(5, encKey, encData);
	}
	
	public byte[] encryptData(byte[] encData){
		return encryptWithKey(key, encData);
	}
	
	public byte[] decryptWithKey(byte[] decKey, byte[] encData){
		return jni.N_Decrypt(5, decKey, encData);
	}
	
	public byte[] encrypt(byte[] encData){
		return jni.N_Encrypt(4, key, encData);
	}
		
	public void fhexdump(byte[] fileName, String fileName1, String fileName2){
		jni.N_FHexDump(fileName, fileName1, fileName2);
	}

	public void release() {
		jni = null;
	}

    /**
     * The configured logLevel picks the Log method, not the message's level. With logLevel 20000,
     * a 40000 warning still goes to Log.d. A logLevel outside the five constants passes the check
     * but writes nothing.
     */
    public void log(int level, String message){
    	if ( level >= logLevel )
    	{
 	    	switch ( logLevel )
	    	{
	    	case 10000:
	    		Log.v(ResourceStrings.decodeString(""), message);
	    		break;
	    	case 20000:
	    		Log.d(NFilterTO.xorDecode(""), message);
	    		break;
	    	case 30000:
	    		Log.i(ResourceStrings.decodeString(""), message);
	    		break;
	    	case 40000:
	    		Log.w(NFilterTO.xorDecode(""), message);
	    		break;
	    	case 50000:
	    		Log.e(ResourceStrings.decodeString(""), message);
	    		break;
	    	}
    	}
    }

	public void setLogLevel(int aLogLevel){
		logLevel = aLogLevel;		
	}
	
	public void advanceCounter(int aIdx){
		// The index is taken modulo 7, so only counter bytes 0 to 6 change; for example, 17 maps
		// to 3. Does nothing before counter is set.
		if(counter != null)
			counter[(aIdx%7)]++;
	}
	
	public void decrementCounter(int aIdx){
		// Undoes one advanceCounter call made with the same index.
		if(counter != null)
			counter[(aIdx%7)]--;
	}
	
	public void deriveKey(byte[] aPIN, byte[] aKeyGen) {
		// On native failure key becomes null and only a warning is logged. initialize clones key
		// right after this call.
		key = jni.N_DeriveKey(5, 2, aPIN, aKeyGen);
		
		if ( key == null )
		{
			log(warnLevel, NFilterTO.xorDecode("") +  jni.N_GetStatusCode());
		}
	}
	
}
