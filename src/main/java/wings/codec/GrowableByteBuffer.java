/*
 * Extends ByteArray with a write position and a read position kept apart from size. append copies
 * data in at writePos and grows the backing array when size plus the new length exceeds its
 * capacity. writeFrom and appendBuffer feed append. Reads take bytes starting at readPos, which
 * callers move with advanceRead and reset with resetRead.
 */
package wings.codec;

import java.util.Arrays;

public class GrowableByteBuffer extends ByteArray {
	private static final int GROWTH_FACTOR = 2;
	private static final int DEFAULT_CAPACITY = 204800;

	private int writePos = 0;

	private int readPos = 0;

	public void resetWritePos() { this.writePos = 0; }

	public int getReadPos() { return this.readPos; }

	/**
	 * Returns a new buffer holding the first slice bytes and replaces this.data with the
	 * remainder; this buffer's size, writePos and readPos are left as they were.
	 */
	public GrowableByteBuffer splitFront(int slice) {
		if (slice == 0) {
			return new GrowableByteBuffer();
		} else {
			GrowableByteBuffer bufferNew = new GrowableByteBuffer(this.data, 0, slice);
			byte[] rest = new byte[this.data.length - slice];
			System.arraycopy(this.data, slice, rest, 0, this.data.length - slice);
			this.data = rest;
			return bufferNew;
		}
	}

	/**
	 * Passes buff.data.length - buff.offset - 1 as the length; for example, data of length 10 at
	 * offset 2 appends 7 bytes.
	 */
	public void writeFrom(ByteChunk buff) { this.writeFrom(buff, buff.data.length - buff.offset - 1); }

	public void writeFrom(ByteChunk buff, int length) { this.append(buff.data, buff.offset, length); }

	public void overwrite(byte[] data, int offset, int length) { System.arraycopy(data, 0, this.data, offset, length); }

	public void append(byte[] data, int offset, int length) {
		// Growth is decided from size, while the copy below lands at writePos, and append does not
		// change size.
		if (this.size + length > this.data.length) {
			// The new capacity is twice the needed total: size 10 plus 5 new bytes gives 30.
			byte[] bufferCopy = new byte[(this.size + length) * 2];
			System.arraycopy(this.data, 0, bufferCopy, 0, this.size);
			this.data = bufferCopy;
		}

		System.arraycopy(data, offset, this.data, this.writePos, length);
		this.writePos += length;
	}

	public GrowableByteBuffer(int capacity) { super(capacity); }

	public GrowableByteBuffer() { }

	public GrowableByteBuffer(byte[] data, int offset, int length) {
		// Capacity is at least 204800, or twice length once length reaches that; for example,
		// 300000 bytes give 600000.
		super(length >= DEFAULT_CAPACITY ? (length * GROWTH_FACTOR) : DEFAULT_CAPACITY);
		System.arraycopy(data, offset, this.data, 0, length);
		this.size = length;
		// writePos starts one below size, not at size.
		this.writePos = this.size - 1;
	}

	public void advanceRead(int inc) { this.readPos += inc; }

	public byte[] readBytes(int slice, int bytes) {
		byte[] result = new byte[bytes];
		System.arraycopy(this.data, slice, result, 0, bytes);
		return result;
	}

	/**
	 * Copies from readPos up to end, where end is exclusive.
	 */
	public byte[] copyReadRange(int end) { return Arrays.copyOfRange(this.data, this.readPos, end); }

	public int getWritePos() { return this.writePos; }

	public void appendBuffer(ByteArray pkt) { this.append(pkt.data, 0, pkt.getSize()); }

	public void advanceWrite(int inc) { this.writePos += inc; }

	public GrowableByteBuffer(byte[] data) { this(data, 0, data.length); }

	public GrowableByteBuffer(ByteArray pkt) { this(pkt.data, 0, pkt.data.length); }

	public void resetRead() { this.readPos = 0; }
}
