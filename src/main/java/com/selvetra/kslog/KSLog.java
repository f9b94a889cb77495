/*
 * A static wrapper around android.util.Log that writes only when the public FLAG is true. FLAG
 * starts false, so nothing is logged until a caller sets it. printHex logs an array's length and
 * then a hex dump of 16 bytes per line, each line showing hex pairs followed by the bytes as
 * characters.
 */
package com.selvetra.kslog;

import android.util.Log;

public class KSLog {
	
	public static boolean FLAG;
	private static KSLog instance = new KSLog();
	
	private KSLog() { }
	
	private static char toHexChar(int nBin, int nBase) {
		
		if (nBin >= nBase || nBin < 0 || nBase < 2 || nBase > 36) return 0;
		// Maps 0-9 to '0'-'9' (0x30 onward) and 10-35 to 'a'-'z' (0x57 + 10 is 'a'); for example
		// 11 gives 'b'. Out-of-range input returns char 0.
		return (char) (nBin < 10 ? (nBin + 0x30) : (nBin + 0x57));
	}
	
	// Data Hex Dump
	private static void dumpBytes(byte[] pData) {
		
		if (!FLAG) return;
		
		int nLen = pData.length;
		int nLines = (nLen / 16);
		
		Log.v("raon", "");
		Log.v("raon", "");
		
		// Makes nLines + 1 passes; for 20 bytes nLines is 1, so pass 0 prints 16 bytes and pass 1
		// prints 4.
		for (int j = 0; j <= nLines; j++) {
			StringBuffer sbLine = new StringBuffer(83);
			int nOffset = (j * 16);
			int nPrn = Math.min(16, (nLen - (j * 16)));
			for (int k = 0; k < nPrn; k++) {
				
				// Takes the high and low nibble of each byte; & 0xF drops sign extension, so byte
				// -1 gives F and F.
				final char cHmb = KSLog.toHexChar(((pData[(k + nOffset)] >> 4) & 0xF), 16);
				final char cLmb = KSLog.toHexChar(((pData[(k + nOffset)] >> 0) & 0xF), 16);
				
				sbLine.append(Character.toUpperCase(cHmb));
				sbLine.append(Character.toUpperCase(cLmb));
				sbLine.append(':');
			}
			for (int n = 16 ; n >= nPrn ; n--) {
				sbLine.append("   ");
			}
			for (int k = 0; k < nPrn; k++) {
				// Nonprintable characters are shown as '.'.
				sbLine.append(KSLog.isNonPrintable((char) pData[(k + nOffset)]) ? '.' : (char) pData[(k + nOffset)]);
			}
			
			Log.v("raon", "> " + sbLine);
		}
	}
	
	private static boolean isNonPrintable(char ch) {
		// Treats 0x00-0x1F and 0x7F-0x9F as nonprintable; every other value is printed as it is.
		return (ch <= 0x9F) && ((ch <= 0x1F) || (ch >= 0x7F));
	}
	
	/*
	 * Variable Data Dump.
	 */
	public static void printHex(String strVarName, byte[] pData) {
		// All three conditions must hold; the non-short-circuit & evaluates every operand, and
		// none has side effects.
		if (FLAG & (strVarName != null) & (pData != null)) {
			Log.v("raon", "> [" + strVarName + "] " + pData.length + "byte");
			KSLog.dumpBytes(pData);
		}
	}
	
	/*
	 * Static Method : Field Print : KSLog.d (TAG, Message);
	 */
	public static void d(String tag, String msg) {
		if (FLAG) Log.d(tag, msg);
	}
	
	public static void v(String tag, String msg) {
		if (FLAG) Log.v(tag, msg);
	}
	
	public static void i(String tag, String msg) {
		if (FLAG) Log.i(tag, msg);
	}
	
	public static void w(String tag, String msg) {
		if (FLAG) Log.w(tag, msg);
	}
	
	public static void e(String tag, String msg) {
		if (FLAG) Log.e(tag, msg);
	}
	
	public static KSLog getInstance() {
		return KSLog.instance;
	}
}
