/*
 * Growable byte buffer with a read cursor, for building and parsing socket packets. Reads start at
 * position and advance it by the bytes they consume. Writes append to the underlying
 * GrowableByteBuffer, or overwrite inside it, and leave position alone. Fixed-width text fields
 * are padded with spaces, zeros or a filler byte on write and decoded with a named charset on
 * read; binary numbers go through ByteCodec.
 */
package wings.net.socket;

import co.kr.braterex.youfirsttab.module.certification.Photo;
import wings.codec.ByteArray;
import wings.codec.ByteChunk;
import wings.codec.ByteCodec;
import wings.codec.GrowableByteBuffer;
import wings.ui.inquiry.InquiryTitleResolver;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class PacketBuffer extends SocketKeyProvider {

	protected GrowableByteBuffer data;
	protected int position;
	final int shortSize = 2;
	final int intSize = 4;
	final int longSize = 8;
	final int floatSize = 4;

	public PacketBuffer() {
		data = new GrowableByteBuffer();
		position = 0;
	}

	public PacketBuffer(byte[] initialData) {
		data = new GrowableByteBuffer(initialData);

		position = 0;
	}

	public PacketBuffer(ByteArray slice) {
		data = new GrowableByteBuffer(slice);
		position = 0;
	}

	/**
	 * Replaces the backing buffer but keeps position, unlike the GrowableByteBuffer overload,
	 * which rewinds to 0.
	 */
	public void setData(ByteArray cs) {
		if (data != null) {
			data = null;
		}

		data = new GrowableByteBuffer(cs);
	}

	public void setData(GrowableByteBuffer buffer) {
		data = buffer;
		position = 0;
	}


	public int setPosition(int p) {
		position = p;
		return position;
	}

	/**
	 * Returns a ByteArray covering len bytes from position and advances position past them.
	 */
	public ByteArray readBytes(int len) {
		ByteArray arr = new ByteArray(data.getData(), position, len);
		position += len;
		return arr;
	}

	public ByteArray readRemainder() {
		ByteArray arr = new ByteArray(data.getData(), position,
				data.length() - position);
		position = data.length();
		return arr;
	}
	/**
	 * Copies len bytes from position but, unlike readBytes, leaves position where it is.
	 */
	public byte[] readByteArray(int len) {
		byte[] output = new byte[len];
		System.arraycopy(data.getData(), position, output, 0, len);
		return output;
	}
	/**
	 * If the charset is rejected the result is "", but position still advances by len, so later
	 * fields stay aligned.
	 */
	public String readString(int len) {
		String out = null;
		try {
			out = new String(data.getData(), position, len, InquiryTitleResolver.decodeString(""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		position += len;
		return out == null ? "" : out;
	}
	public void writeBytesAt(int p, byte[] data2, int len) {

		data.overwrite(data2, p, len);
	}
	public void writeRaw(byte[] buffer, int len) {
		data.append(buffer, 0, len);
	}

	public void writeSlice2(ByteArray cs) {
		data.appendBuffer(cs);
	}

	public void writeSlice(ByteChunk a) {
		data.writeFrom(a);
	}

	public int getPosition() {
		return position;
	}

	public void skip(int len) {
		position += len;
	}

	public ByteChunk viewFromPosition() {
		return new ByteChunk(data.getData(), position);
	}
	public ByteChunk viewAt(SocketKeys f) {
		position = f.offset;
		return new ByteChunk(data.getData(), position);
	}

	public ByteChunk viewAfter(SocketKeys f) {
		position = f.offset + f.headerSize;
		return new ByteChunk(data.getData(), position);
	}

	/**
	 * Decodes len bytes as text and parses a double. Double.valueOf allows surrounding spaces, but
	 * text that is not a number throws NumberFormatException.
	 */
	public double readDoubleString(int len) {
		byte[] raw = new byte[len];
		System.arraycopy(data.getData(), position, raw, 0, len);
		position += len;
		String dv = null;
		try {
			dv = new String(raw, InquiryTitleResolver.decodeString(""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Double.valueOf(dv);
	}

	/**
	 * Integer.parseInt allows no padding. A field such as " 42", or one whose text fails to
	 * decode, yields 0 rather than throwing.
	 */
	public int readNumericString(int len) {
		byte[] raw = new byte[len];
		System.arraycopy(data.getData(), position, raw, 0, len);
		position += len;
		String nums = null;
		try {
			nums = new String(raw, Photo.xorText(""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			return Integer.parseInt(nums);
		} catch (Exception e) {
			return 0;
		}

	}

	/**
	 * Reads four bytes like readInt but decodes them with ByteCodec.readInt. PacketDecoder uses
	 * this for type 16 and readInt for types 4 and 11.
	 */
	public int readIntValue() {
		byte[] raw = new byte[4];
		System.arraycopy(data.getData(), position, raw, 0, 4);
		position += 4;
		return ByteCodec.readInt(raw, 0);
	}

	public float readFloat() {
		byte[] raw = new byte[4];
		System.arraycopy(data.getData(), position, raw, 0, 4);
		position += 4;
		return ByteCodec.readFloat(raw, 0);
	}

	public double readDouble() {
		byte[] raw = new byte[8];
		System.arraycopy(data.getData(), position, raw, 0, 8);
		position += 8;
		return ByteCodec.readDouble(raw, 0);
	}

	public short readShort() {
		byte[] raw = new byte[2];
		System.arraycopy(data.getData(), position, raw, 0, 2);
		position += 2;
		return ByteCodec.readShort(raw, 0);
	}

	public int readInt() {
		byte[] raw = new byte[4];
		System.arraycopy(data.getData(), position, raw, 0, 4);
		position += 4;
		return ByteCodec.readIntLittleEndian(raw, 0);
	}

	/**
	 * Casts one byte to char, so a byte above 0x7F sign-extends: 0xC8 becomes U+FFC8.
	 */
	public char readChar() {
		char ch = (char) data.getData()[position];
		position++;
		return ch;
	}

	/**
	 * Counts the bytes after the packet's header, e.g. a length of 120 with offset 20 and
	 * headerSize 8 gives 92.
	 */
	public int remainingAfter(SocketKeys f) {
		return data.length() - f.offset - f.headerSize;
	}

	/**
	 * Encodes with the platform default charset and appends only the first byte of the result.
	 */
	public void writeChar(char c) {
		data.append(String.valueOf(c).getBytes(), 0, 1);
	}

	/**
	 * Spaces (byte 32) fill the field after len bytes: "AB" with len 2 and total 5 appends "AB"
	 * plus three spaces. barr must hold at least len bytes.
	 */
	public void writePadded(byte[] barr, int len, int total) {
		assert len <= total;
		byte[] blank = new byte[total + 1];
		Arrays.fill(blank, 0, total, (byte) 32);
		System.arraycopy(barr, 0, blank, 0, len);
		data.append(blank, 0, total);
	}

	public void writeFilled(byte filler, int len) {
		byte[] blank = new byte[len + 1];
		Arrays.fill(blank, filler);
		data.append(blank, 0, len);
	}

	/**
	 * Writes msg in the default charset, cut or padded with fillCharacter to exactly len bytes; a
	 * null fillCharacter throws on unboxing.
	 */
	public void writeFillWithString(String msg, Byte fillCharacter, int len) {
		byte[] blank = new byte[len + 1];
		Arrays.fill(blank, fillCharacter.byteValue());
		byte[] msgBytes = msg.getBytes();
		System.arraycopy(msgBytes, 0, blank, 0, Math.min(msgBytes.length, len));
		data.append(blank, 0, len);
	}

	/**
	 * Pads with zero bytes and encodes with a named charset, cutting at len. If encoding fails,
	 * the field is written as len zero bytes.
	 */
	public void writeFixedString(String msg, int len) {
		byte[] lib = new byte[len + 1];
		Arrays.fill(lib, (byte)0);
		try {
			byte[] msgInfo = msg.getBytes(Photo.xorText(""));
			int limit = msgInfo.length > len ? len : msgInfo.length;
			System.arraycopy(msgInfo, 0, lib, 0, limit);
		} catch (Exception e) {
			e.printStackTrace();
		}
		data.append(lib, 0, len);
	}

	/**
	 * Writes i low byte first, so 0x01020304 becomes 04 03 02 01. len must be at least 4, and
	 * bytes beyond the fourth stay 0.
	 */
	public void writeInt(int i, int len) {

		byte[] barr = new byte[len];
		barr[0] = (byte) (i & 0xFF);
		barr[1] = (byte) (i >>> 8 & 0xFF);
		barr[2] = (byte) (i >>> 16 & 0xFF);
		barr[3] = (byte) (i >>> 24 & 0xFF);
		data.append(barr, 0, len);
	}

	/**
	 * Returns the live buffer object itself, so later writes through this PacketBuffer show up in
	 * it.
	 */
	public ByteArray getBytes2() {
		return data;
	}

	@Override
	public ByteArray getData() {
		return data;
	}

	public void writeBuffer(byte[] camera, int size) {
		data.append(camera, 0, size);
	}

	@Override
	public int size() {
		return data.length();
	}

	@Override
	public byte[] toByteArray() {
		return data.getData();
	}

	public void appendPayload(ByteArray payload) {
		data.appendBuffer(payload);
	}
}
