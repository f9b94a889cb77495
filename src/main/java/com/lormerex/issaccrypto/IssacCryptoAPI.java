/*
 * Static entry points into the issac_crypto-1.0 native library, which loads when the class
 * initialises. They cover hashing with Base64, byte or hex output, Base64 conversion, logging and
 * a version query.
 */
package com.lormerex.issaccrypto;

public class IssacCryptoAPI {
	public static final String PRODUCT_NAME = "ISSAC_Crypto";
	private static final String android_lib_version = "0";		//<- 버전 문자열 뒤에 붙는 안드로이드 라이브러리 버전
	static {
		System.loadLibrary("issac_crypto-1.0");
	}
	public static native String GetVersion();
	
	/**
	 * Appends the Java-side suffix to the native version; for example, native "1.2" gives "1.2.0".
	 */
	public static String getVersion() {
		return GetVersion() + "." + android_lib_version;
	}

	public static native String HdableHashBase64(int type, String msg ,int msg_size , boolean is_unicode , int output_cipher);
	public static native byte[] HdableHashByteArray(int type, String msg ,int msg_size , boolean is_unicode , int output_cipher);
	public static native String HdableHashHex(int type, String msg ,int msg_size , boolean is_unicode , int output_cipher);
	
	public static native String Base64Encode(byte[] plain_text, int plain_text_size);
	public static native byte[] Base64Decode(String msg);
	
	public static native void printLog(String log);
	public static void main(String[] args){
		
	}
}
