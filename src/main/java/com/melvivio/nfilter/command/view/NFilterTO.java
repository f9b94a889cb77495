/*
 * Holds the state of one secured input field as it passes between the keypad view and the code
 * that reads it: the field name, the encrypted, plain and dummy forms of the entered text, the
 * focus and keypad type, a deleting flag and an error code. Every property is a plain getter and
 * setter pair with no checks or copying, so callers share any array or string they pass in. It
 * also has a static helper that reverses a character-wise XOR encoding.
 */
package com.melvivio.nfilter.command.view;

public class NFilterTO {
	private byte[] fieldName;
	private String encData;
	private String aesEncData;
	private String extraData;
    private String plainNormalData;
	private String plainData;
	private String dummyData;
	private String encAESKeyData;
	private long focus=0;
	private long keyPadType=0;
	private boolean isDeleting=false;	
	private int errorCode=0;

	/**
	 * Tracked apart from plainData and set only through its setter, so nothing keeps it in step
	 * with the length of the stored text.
	 */
	private int plainLength = 0;
	
	public int getPlainLength() {
		return plainLength;
	}
	public void setPlainLength(int plainLength) {
		this.plainLength = plainLength;
	}
	public byte[] getFieldName() {
		return fieldName;
	}
	public String getDummyData() {
		return dummyData;
	}
	public void setDummyData(String in) {
		this.dummyData = in;
	}
	public long getKeyPadType() {
		return keyPadType;
	}
	public void setKeyPadType(long keyPadType) {
		this.keyPadType = keyPadType;
	}
	public String getPlainNormalData() {
		return plainNormalData;
	}
	public void setPlainNormalData(String plainNormalData) {
		this.plainNormalData = plainNormalData;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public void setFieldName(byte[] fieldName) {
		this.fieldName = fieldName;
	}
	public String getEncAESKeyData() {
		return encAESKeyData;
	}
	public void setEncAESKeyData(String encAESKeyData) {
		this.encAESKeyData = encAESKeyData;
	}
	public String getEncData() {
		return encData;
	}
	public void setEncData(String encData) {
		this.encData = encData;
	}
	public long getFocus() {
		return focus;
	}
	public int getErrorCode() {
		return errorCode;
	}
	public String getAESEncData() {
		return this.aesEncData;
	}
	public boolean isDeleting() {
		return isDeleting;
	}
	public void setDeleting(boolean aIsDeleting) {
		this.isDeleting = aIsDeleting;
	}
	public void setPlainData(String aPlainData) {
		this.plainData = aPlainData;
	}
	public void setFocus(long aFocus) {
		this.focus = aFocus;
	}
	public void setAESEncData(String aAesEncData) {
		this.aesEncData = aAesEncData;
	}
	public String getPlainData() {
		return this.plainData;
	}

	/**
	 * Output has the same length as the input. Counting from the last character, positions are
	 * XORed with 43, 34, 43 and so on, so the last character always uses 43. For a length of 3,
	 * index 2 uses 43, index 1 uses 34 and index 0 uses 43. An empty input returns an empty
	 * string, and a null input throws.
	 */
	public static String xorDecode(final String input) {
		final int len = input.length();
		final char[] res = new char[len];
		int i = len - 1;

		// walks backwards, alternating the XOR keys 43 and 34
		while (i >= 0) {
			res[i] = (char) (input.charAt(i--) ^ (byte) 43);
			// Stops an odd-length input after its final key-43 step, so the loop never reads index
			// -1.
			if (i < 0)
				break;
			res[i] = (char) (input.charAt(i--) ^ (byte) 34);
		}
		return new String(res);
	}

	/**
	 * Only forwards to xorDecode.
	 */
	public static String decode(String text) { return xorDecode(text); }
}
