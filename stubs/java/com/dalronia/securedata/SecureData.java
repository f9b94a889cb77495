/*
 * Stand-in for com.dalronia.securedata.SecureData of the vendor's secure-data library (can't be had):
 * the ProtectedData that callers create, empty or holding the given bytes.
 */
package com.dalronia.securedata;

public class SecureData extends ProtectedData {
	public SecureData() {
	}

	public SecureData(byte[] data) {
		setData(data);
	}
}
