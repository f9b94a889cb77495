/*
 * Wraps a CryptoManager in a singleton together with display, resource and reflection helpers. The
 * private constructor makes a key pair and derives a session key, and every encrypt and decrypt
 * instance method then uses that shared codec. The codec and keys live in static fields. After
 * reset() they are null, so an instance obtained earlier can no longer encrypt, and getInstance
 * builds a new instance with new keys. Static helpers such as base64Encode make their own
 * throwaway CryptoManager and do not touch this shared state.
 */
package com.melvivio.nfilter.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melvivio.nfilter.CryptoManager;
import com.melvivio.nfilter.CryptoStrings;
import com.melvivio.nfilter.ScanCallback;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NFilterUtils {
	static private NFilterUtils instance = null;
	static private CryptoManager cryptoCodec = null;
	static private byte[] keyA = null;
	static private byte[] keyB = null;

	/**
	 * Hashes the text's default-charset bytes and returns lowercase hex, or null if the algorithm
	 * is unavailable.
	 */
	public String getSHA256(String pwd){
		String result = null;
		try {
		MessageDigest sh = MessageDigest.getInstance(ScanCallback.decode(""));
		sh.update(pwd.getBytes());
		byte byteData[] = sh.digest();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < byteData.length; i++) {
			// Adding 0x100 and dropping the first digit keeps a leading zero. Byte 0x0A gives 266,
			// which is "10a" in hex and becomes "0a".
			sb.append(Integer.toString((byteData[i]&0xff) + 0x100, 16).substring(1));
		}
		result = sb.toString();
		} catch(NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}


	static public synchronized NFilterUtils getInstance() {
		if (instance == null)
			instance = new NFilterUtils();
		return instance;
	}

	/**
	 * Maps a numeric platform level to a small release band. 7–10 gives 2, 11–14 gives 3, 15–20
	 * gives 4, 21–29 gives 5, 30 and above give 6, and anything below 7 gives 0. For example, 23
	 * gives 5.
	 */
	static public int getReleaseVersion(int androidVersion) {
		if (androidVersion>=7 && androidVersion<=10) 
			return 2;
		else if(androidVersion>=11 && androidVersion<=14)
			return 3;
		else if(androidVersion>14 && androidVersion<=20)
			return 4;
		else if(androidVersion>20 && androidVersion<=29)
			return 5;
		else if(androidVersion>29)
			return 6;
		else
			return 0;
	}

	static public float convertPixelsToDp(float px, Context aContext){
		Resources resources = aContext.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// 160 dpi is the baseline density. At 480 dpi, 300 px becomes 300 / 3 = 100 dp.
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	static public float convertDpToPixel(float dp, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	static public String base64Encode(byte[] bytes) {
		return (new CryptoManager()).base64Encode(bytes);
	}

	static public byte[] base64Decode(String str) {
		return (new CryptoManager()).base64Decode(str);
	}

	public byte[] decrypt(byte[] bytes) {
		return cryptoCodec.decrypt(bytes);
	}

	/**
	 * Passes the key to the codec unchanged. The String overload below hashes its key first.
	 */
	public byte[] encrypt(byte[] key, byte[] plain) {
		byte[] cipher = cryptoCodec.encryptWithKey(key, plain);
		return cipher;
	}

	public String encryptBase64(byte[] plain) {
		byte[] cipher = encrypt(plain);
		return base64Encode(cipher);
	}

	public byte[] encrypt(byte[] plain) {
		byte[] cipher = cryptoCodec.encrypt(plain);
		return cipher;
	}

	public String encryptBase64(String aKey, byte[] plain) {
		byte[] cipher = encrypt(aKey, plain);
		return base64Encode(cipher);
	}

	public byte[] encrypt(String key, byte[] plain) {
		// The key string's bytes are MD5-hashed into a 16-byte key, so keys of any length map to
		// one fixed size.
		byte[] aesKey = nFilterMD5(key.getBytes());
		byte[] cipher = cryptoCodec.encryptWithKey(aesKey, plain);
		return cipher;
	}

	
	/**
	 * On a NullPointerException this logs and returns the exception's text as bytes instead of
	 * plaintext, so callers always get a non-null array and cannot tell the two apart by type.
	 */
	public byte[] decrypt(String cipher) {
		try{
			byte[] plain = cryptoCodec.saferDecrypt(cipher.getBytes());
			return plain;
		}catch(NullPointerException e){
			Log.e(CryptoStrings.decode(""), ScanCallback.decode(""));
			return e.toString().getBytes();
		}
	}

	public byte[] decrypt(String key, String cipher) {

		// The result has exactly as many bytes as the decoded ciphertext. Each output byte is the
		// first byte of decrypting that single input byte, and the key hash is recomputed for
		// every byte.
		CryptoManager a = new CryptoManager();
		byte[] enc = a.base64Decode(cipher);
		byte[] tmp_bytes = new byte[enc.length];
		// decrypts one byte at a time, clearing the buffer after each
		for (int i = 0; i < enc.length; i++) {
			byte[] temp = new byte[1];
			temp[0] = enc[i];
			byte[] a_string = a.decryptWithKey(nFilterMD5(key.getBytes()), temp);
			tmp_bytes[i] = a_string[0];
			temp[0] = 0x00;
		}
		return tmp_bytes;
	}

	public byte[] decrypt(String key, byte[] cipher) {
		return cryptoCodec.decryptWithKey(nFilterMD5(key.getBytes()), cipher);
	}

	// aesKey = md5(key)
	public byte[] nFilterMD5(byte[] key){
		byte[] digest = null;
		try {
			MessageDigest md = MessageDigest.getInstance(CryptoStrings.decode(""));
			md.reset();
			digest = md.digest(key);
		} catch (Exception e) {
		}
		return digest;
	}

	/**
	 * Runs only through getInstance. It replaces the static codec and keys, so a new instance
	 * after reset() gets a new key pair.
	 */
	private NFilterUtils(){
		cryptoCodec = new CryptoManager();
		byte[][] keys = cryptoCodec.generateKeyPair();
		keyA = keys[0];
		keyB = keys[1];
		cryptoCodec.deriveKey(keyA, keyB);
	}

	/**
	 * Releases the codec and clears every static field. A later getInstance call therefore creates
	 * new keys.
	 */
	public void reset(){
		keyA = null;
		keyB = null;
		cryptoCodec.release();
		instance = null;
		cryptoCodec = null;
	}

	/**
	 * Tries the top of the window's visible frame first. If that is 0, for example before layout,
	 * it falls back to dimension resources scaled by 0.75, so 96 px becomes 72. The value stays 0
	 * if neither resource exists. The context must be an Activity, otherwise the cast throws.
	 */
	public static int getStatusBarHeight(Context context) {
		Rect rect = new Rect();
		Window window = ((Activity)context).getWindow();
		View view = window.getDecorView();
		view.getWindowVisibleDisplayFrame(rect);
		int statusHeight = rect.top;
		if(statusHeight==0){
			int resourceId = context.getResources().getIdentifier(CryptoStrings.decode(""), ScanCallback.decode(""), CryptoStrings.decode(""));
			if(resourceId>0){
				statusHeight = (int) (context.getResources().getDimensionPixelSize(resourceId)*0.75);
			}else{
				int resourceId2 = context.getResources().getIdentifier(ScanCallback.decode(""), CryptoStrings.decode(""), ScanCallback.decode(""));
				if(resourceId2>0){
					statusHeight = (int) (context.getResources().getDimensionPixelSize(resourceId2)*0.75);
				}
			}
		}
		return statusHeight;
	}
	
	public static int getStatusBarHeight(Activity activity) {
		Rect rect = new Rect();
		Window window = activity.getWindow();
		View view = window.getDecorView();
		view.getWindowVisibleDisplayFrame(rect);
		int statusHeight = rect.top;
		if(statusHeight==0){
			int resourceId = activity.getResources().getIdentifier(CryptoStrings.decode(""), ScanCallback.decode(""), CryptoStrings.decode(""));
			if(resourceId>0){
				statusHeight = (int) (activity.getResources().getDimensionPixelSize(resourceId)*0.75);
			}else{
				int resourceId2 = activity.getResources().getIdentifier(ScanCallback.decode(""), CryptoStrings.decode(""), ScanCallback.decode(""));
				if(resourceId2>0){
					statusHeight = (int) (activity.getResources().getDimensionPixelSize(resourceId2)*0.75);
				}
			}
		}
		return statusHeight;
	}

	
	/**
	 * Finds the named static int field on a class whose name is built from the app package and
	 * targetClass, using reflection. The argument to getInt is ignored for a static field. Any
	 * failure, or no matching field, returns 0.
	 */
	static public int findRClassforInt(Context target, String targetClass, String mdmSwitch) {
		int itemvar = 0;
		try {
			Class<?> rClass = Class.forName(target.getPackageName() + CryptoStrings.decode("") + targetClass);
			Field[] rFields = rClass.getDeclaredFields();
			for (Field field : rFields) {
				if (field.getName().equals(mdmSwitch)) {
					itemvar = field.getInt(int.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return itemvar;
	}

	/**
	 * Same lookup as findRClassforInt for an int-array field. It returns null when the class or
	 * field is missing or the read fails.
	 */
	static public int[] findRClassforIntArr(Context target, String targetClass, String mdmSwitch) {
		int[] itemvar = null;
		try {
			Class<?> rClass = Class.forName(target.getPackageName() + CryptoStrings.decode("") + targetClass);
			Field[] rFields = rClass.getDeclaredFields();
			for (Field field : rFields) {
				if (field.getName().equals(mdmSwitch)) {
					itemvar = (int[]) field.get(new int[0]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return itemvar;
	}

	public static boolean isTablet(Context context) {
		// Counts as a tablet only when the screen size class is large or xlarge. Normal and small
		// return false.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	public String getSystemLanguage(Context context) {
		// Reads the deprecated single locale field and returns its language code.
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	public byte[] nSaferDecrypt(byte[] cipher) {
		return cryptoCodec.saferDecrypt(cipher);
	}

	public String nSaferEncryptWithBase64(byte[] plain) {
		return cryptoCodec.base64Encode(cryptoCodec.encrypt(plain));
	}

	public byte[] nSaferEncrypt(byte[] a) {
		return cryptoCodec.encrypt(a);
	}

	/**
	 * A null input returns an empty array rather than throwing.
	 */
	public byte[] nSaferDecryptWithBase64(String encBase64) {
		if (encBase64 == null)
			return new byte[0];
		byte[] base64Decode = cryptoCodec.base64Decode(encBase64);
		return cryptoCodec.decrypt(base64Decode);
	}

	public byte[] nSaferEncryptIntenal(byte[] plain) {
		return cryptoCodec.encryptInternal(plain);
	}
	
	/**
	 * Each generated byte is masked to 0–255, so indices above 255 cannot occur. If the codec
	 * returns fewer than len bytes, the remaining slots stay 0.
	 */
	public int[] permutation(int len) {
        
        byte[] random = cryptoCodec.generatePermutation(len);
        int[] result = new int[len];
        for(int i=0; i<random.length; i++){
            result[i] = random[i] & 0xff;
        }
        
        return result;
	}
    
	/**
	 * Compares a static constant on the Configuration class with a field of the current
	 * configuration, both read by reflection. Any reflection failure, such as a missing field,
	 * leaves the result false.
	 */
	public boolean isDexMode(Context context){
		Object conf;
		boolean isDexMode = false;
		Configuration config = context.getResources().getConfiguration();
		try {
			conf =  config;
			Class<?> configClass = conf.getClass();
			if (configClass.getField(CryptoStrings.decode("")).getInt(configClass)==configClass.getField(ScanCallback.decode("")).getInt(config)) {
				isDexMode = true;		
			}
		} catch (Exception e) {}
		
		return isDexMode;
    }
	
	/**
	 * Returns the display's width and height in pixels as a two-element array. A zero dimension is
	 * routed to the NullPointerException handler, which only logs, so callers can still receive
	 * zeros.
	 */
	public static int[] getRealDisplaySize(Context context){
		int[] displaySize = new int[2];
		try{
			Display display = ((WindowManager)context.getSystemService(ScanCallback.decode(""))).getDefaultDisplay();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			display.getMetrics(displayMetrics);
			displaySize[0] = displayMetrics.widthPixels;
			displaySize[1] = displayMetrics.heightPixels;
			
			if(displaySize[0] == 0 || displaySize[1] == 0 )
				throw new NullPointerException();
			
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}catch(SecurityException e){
			e.printStackTrace();
		}catch(NullPointerException e){
			Log.e(CryptoStrings.decode(""), ScanCallback.decode(""));
			e.printStackTrace();
		}
		
		return displaySize;
	}
}
