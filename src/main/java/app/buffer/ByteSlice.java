/*
 * Pairs a byte array with a start offset; the constructors store the given array itself, so
 * changes made through data are seen by every holder.
 */
package app.buffer;

public class ByteSlice {

	public byte[] data;
	public int offset;
	
	public ByteSlice(byte[] b,int o) {
		data = b;
		offset = o;
	}
	/**
	 * Copies from index remaining to the end, ignoring offset; 10 bytes with remaining 4 give 6.
	 */
	public byte[] tail(int remaining) {
		byte[] b = new byte[data.length - remaining];
		for(int x=remaining; x<data.length; ++x)
			b[x-remaining] = data[x];
		return b;
	}
	public ByteSlice(byte[] b) {
		data = b;
		offset = 0;
	}
	@Override
	public byte[] clone() {
		return data.clone();
	}

	// XORs characters from the end with two alternating keys
	public static String xorDecode(String txt){
		int n = txt.length();
		char[] a = new char[n];
		for(int i = n - 1; i >= 0; ){
			a[i] = (char) (txt.charAt(i) ^ 0x13);
			i--;
			if(i >= 0){
				a[i] = (char) (txt.charAt(i) ^ 0x24);
				i--;
			}
		}
		return new String(a);
	}
}
