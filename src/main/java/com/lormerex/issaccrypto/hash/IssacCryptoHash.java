/*
 * Instance wrappers over IssacCryptoAPI that return null instead of failing: each one skips the
 * native call on null input and swallows any Exception from it. Each hash wrapper passes the
 * string length and the output format constant that matches its return type. Two pure-Java helpers
 * convert between hex strings and byte arrays.
 */
package com.lormerex.issaccrypto.hash;

import com.lormerex.issaccrypto.IssacCryptoAPI;

public class IssacCryptoHash {
	public static int ISSAC_CRYPTO_HAS160 = 0;
	public static int ISSAC_CRYPTO_SHA1  = 4;
	public static int ISSAC_CRYPTO_SHA256  = 6;
	public static int ISSAC_CRYPTO_SHA512  = 8;
	
	/**
	 * These static fields are not final, so reassigning one changes what every wrapper sends.
	 */
	public static int BYTEARRAY = 0;
	public static int BASE64  = 1;
	public static int HEX  = 2;
	
	public String HdableHashBase64(int type, String msg, boolean is_unicode){
		String ret = null;
		if(msg!=null){
			try{
				
				// msg.length() counts UTF-16 chars, not encoded bytes; is_unicode is passed
				// through unchanged.
				ret = IssacCryptoAPI.HdableHashBase64(type, msg, msg.length(), is_unicode, BASE64);
			}catch(Exception E){
				
			}
		}
		return ret;
	}
	public byte[] HdableHashByteArray(int type, String msg, boolean is_unicode){
		byte[] ret = null;
		if(msg!=null){
			try{
				
				ret = IssacCryptoAPI.HdableHashByteArray(type, msg, msg.length(), is_unicode, BYTEARRAY);
			}catch(Exception E){
				
			}
		}
		return ret;

	}
	public String HdableHashHex(int type, String msg, boolean is_unicode){
		String ret = null;
		if(msg!=null){
			try{
				
				ret = IssacCryptoAPI.HdableHashHex(type, msg, msg.length(), is_unicode, HEX);
			}catch(Exception E){
				
			}
		}
		return ret;

	}
	public  String base64Encode(byte[] plain_text) {
		String ret = null;
		if(plain_text!= null ){
			try{
				ret = IssacCryptoAPI.Base64Encode(plain_text, plain_text.length);
			}catch(Exception E){
				
			}
		}
		return ret;
	}

	
	public byte[] base64Decode(String msg) {
		byte[] ret = null;
		if(msg!= null ){
			try{
				ret = IssacCryptoAPI.Base64Decode(msg);
			}catch(Exception E){
				
			}
		}
		return ret;
	}

	// 문자열을 byte[]로 변환한다.
	public byte[] hexToByteArray(String hex) {
		byte[] ret = null;
		if (hex == null || hex.length() == 0) {
			return null;
		}

		// Integer halving drops an odd trailing character, so "abc" yields one byte 0xab; non-hex
		// pairs throw an uncaught NumberFormatException.
		ret = new byte[hex.length() / 2];

		for (int i = 0; i < ret.length; i++) {
			ret[i] = (byte) Integer.parseInt(hex.substring(i * 2, (i * 2) + 2),
					16);
		}
		return ret;
	}

	// byte[]을 문자열로 변환한다.
	public String byteArrayToHex(byte[] ba, int len) {
		// A zero len returns null; a len above ba.length throws ArrayIndexOutOfBoundsException.
		if (ba == null || ba.length == 0 || len == 0) {
			return null;
		}

		StringBuffer sb = new StringBuffer(len * 2);
		String hexNumber;

		for (int x = 0; x < len; x++) {
			// Prefixing "0" and keeping the last two characters pads to two digits: 0x0f gives
			// "0f" and 0xab gives "ab".
			hexNumber = "0" + Integer.toHexString(0xff & ba[x]);
			sb.append(hexNumber.substring(hexNumber.length() - 2));
		}
		return sb.toString();
	}
	public static void main(String[] args){
		
	}
}
