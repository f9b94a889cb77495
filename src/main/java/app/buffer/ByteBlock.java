/*
 * Holds an owned byte array and builds it by copying from an array range, a string's bytes,
 * another block, or a stream drained in chunks. Comparison and slicing work on the array's
 * contents. getData returns the internal array itself, so changes made through it change the
 * block.
 */
package app.buffer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteBlock {
	protected byte[] data;

	/**
	 * Copies len bytes from offset; an out-of-range pair throws from System.arraycopy.
	 */
	public ByteBlock(byte[] data, int offset, int len) {
		byte[] target = new byte[len];
		System.arraycopy(data, offset, target, 0, len);
		this.data = target;
	}

	public ByteBlock(byte[] data) {
		this(data, 0, data.length);
	}

	public ByteBlock(String text) {
		this(text.getBytes());
	}

	public ByteBlock(int size) {
		this.data = new byte[size];
	}

	public ByteBlock() {
		this.data = new byte[0];
	}

	/**
	 * The source array goes through the copying constructor, so the two blocks do not share
	 * storage.
	 */
	public ByteBlock(ByteBlock block) {
		this(block.getData());
	}

	/**
	 * size is only the chunk length per read; reading stops at end of stream or a zero-length
	 * read, so a size of 0 gives an empty block.
	 */
	public ByteBlock(InputStream is, int size) throws IOException {
		byte[] buffer = new byte[size];
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		int len = 0;
		do {
			len = is.read(buffer);
			if (len > 0) {
				out.write(buffer, 0, len);
			}
		} while (len > 0);

		this.data = out.toByteArray();
	}

	public boolean matches(Object obj) {
		if (obj == this) {
			return true;
		} else if (obj instanceof ByteBlock) {
			return this
					.contentEquals((ByteBlock) obj);
		}
		return false;
	}

	/**
	 * The length check runs first so the loop can index both arrays safely.
	 */
	public boolean contentEquals(ByteBlock block) {
		if (this.length() != block.length()) {
			return false;
		}

		byte[] dataSource = this.getData();
		byte[] dataTarget = block.getData();

		for (int i = 0; i < dataSource.length; i++) {
			if (dataSource[i] != dataTarget[i]) {
				return false;
			}
		}
		return true;
	}

	public ByteBlock slice(int offset, int len) {
		byte[] target = this.getData();
		byte[] slice = new byte[len];
		System.arraycopy(target, offset, slice, 0, len);
		return new ByteBlock(slice);
	}

	/**
	 * Walks from the last character backwards, xoring it with 'm' and the one before it with
	 * '\017'; a 3-character input uses 'm', '\017', 'm' for indexes 2, 1, 0.
	 */
	public static String xorDecode(String encoded) {
		int len = encoded.length();
		char[] data = new char[len];

		len--;
		while (len >= 0) {
			char cchar = encoded.charAt(len);
			data[len--] = (char) (cchar ^ 'm');

			if (len >= 0) {
				cchar = encoded.charAt(len);
				data[len--] = (char) (cchar ^ '\017');
			} else {
				break;
			}
		}

		return new String(data);
	}

	public byte[] getBytesRange(int offset, int len) {
		byte[] target = new byte[len];
		System.arraycopy(this.data, offset, target, 0, len);
		return target;
	}

	public byte[] getData() {
		return this.data;
	}

	public int length() {
		return this.data.length;
	}

	public static String decode(String text) { return xorDecode(text); }
}
