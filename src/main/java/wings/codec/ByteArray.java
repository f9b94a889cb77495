/*
 * Holds a byte array together with a separate size count. The constructors copy a range, another
 * instance, a string's bytes, or all of a stream. setData and wrap store the given array reference
 * and set size from its length. Comparison goes through contentEquals, which isEqualTo calls after
 * an identity check. getSize returns the counter while length returns the backing array's length,
 * and the two can differ.
 */
package wings.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class ByteArray {
	protected byte[] data;

	protected int size = 0;

	public int getSize() { return this.size; }

	/**
	 * Sizes are compared first; the loop then runs over this array's full length, so the other
	 * array must be at least that long.
	 */
	public boolean contentEquals(ByteArray other) {
		if (this.getSize() != other.getSize()) {
			return false;
		} else {
			byte[] mine = this.getData();
			byte[] theirs = other.getData();

			for(int i = 0; i < mine.length; i++) {
				if (mine[i] != theirs[i]) {
					return false;
				}
			}

			return true;
		}
	}

	public void setData(byte[] data) {
		this.data = data;
		this.size = data.length;
	}

	public ByteArray slice(int from, int length) { return new ByteArray(Arrays.copyOfRange(this.getData(), from, from + length)); }

	public int length() { return this.data.length; }

	/**
	 * size is only the chunk length for each read, not a limit on the total; reading continues
	 * until read returns 0 or -1. A size of 0 makes the first read return 0, which leaves an empty
	 * array.
	 */
	public ByteArray(InputStream input, int size) throws IOException {

		byte[] buffer = new byte[size];
		ByteArrayOutputStream output = new ByteArrayOutputStream();

		int read;
		do {
			read = input.read(buffer);
			if (read > 0) {
				output.write(buffer, 0, read);
			}
		} while(read > 0);

		this.setData(output.toByteArray());
	}

	public ByteArray() { }

	/**
	 * Allocates offset bytes but leaves size at 0, so getSize reports 0 while length reports
	 * offset.
	 */
	public ByteArray(int offset) {
		this.data = new byte[offset];
	}

	/**
	 * String.getBytes uses the platform default charset.
	 */
	public ByteArray(String text) { this(text.getBytes()); }

	public byte[] getData() { return this.data; }

	public static ByteArray wrap(byte[] bytes) {
		ByteArray array = new ByteArray();
		array.setData(bytes);
		return array;
	}

	public ByteArray(byte[] source, int from, int length) {
		this.data = Arrays.copyOfRange(source, from, from + length);
		this.size = length;
	}

	public ByteArray(ByteArray other) { this(other.getData(), 0, other.getData().length); }

	public ByteArray(byte[] bytes) { this(bytes, 0, bytes.length); }

	public boolean isEqualTo(Object other) {
		if (other == this) {
			return true;
		} else {
			return other instanceof ByteArray ? this.contentEquals((ByteArray)other) : false;
		}
	}

	public byte[] copyRange(int from, int length) { return Arrays.copyOfRange(this.data, from, from + length); }

	// decodes a string masked with two alternating XOR keys, working from the end
	public static String flipStringBitsMask(String text) {
		// Works from the last character backwards: the last one is XORed with 31, the one before
		// with 39, and so on alternately; for length 3, indexes 2, 1, 0 get 31, 39, 31.
		char[] chars = new char[text.length()];

		int i;
		for(i = chars.length - 1; i >= 0; --i) {
			char c = text.charAt(i);
			chars[i] = (char)(c ^ 31);

			--i;
			if (i < 0) {
				break;
			}

			c = text.charAt(i);
			chars[i] = (char)(c ^ 39);
		}

		return new String(chars);
	}
}
