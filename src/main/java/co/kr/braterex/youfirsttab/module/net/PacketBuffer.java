/*
 * Byte packet used both to build and to parse messages. Put methods append fixed-width fields to
 * the ByteBuilder, truncating or padding each to the requested length. Read methods decode from a
 * shared offset cursor: text numbers are trimmed and parsed, and binary ints and doubles go
 * through ByteCodec. Most readers that take a PacketSegment or PacketLayout first move the cursor
 * there. The plain readers continue from the previous read, so their call order must follow the
 * field order.
 */
package co.kr.braterex.youfirsttab.module.net;

import android.os.Environment;

import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter.ListInvestPowerThreeTextItem;

import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;

import app.buffer.ByteBlock;
import app.buffer.ByteBuilder;
import app.buffer.ByteCodec;
import app.buffer.ByteSlice;
import app.core.ToastHelper;
import app.net.Packet;
import app.net.PacketLayout;
import app.net.PacketSegment;

public class PacketBuffer extends Packet {

	/**
	 * This is set true once in the static block, so writeBytesPadded never reaches its
	 * AssertionError.
	 */
	private static final boolean assertionsOff;
	final int intSize = 4;
	final int doubleSize = 8;

	static {
		assertionsOff = true;
	}

	/**
	 * Appends the whole named file, found under the external storage directory and sized by
	 * available(), to the buffer. Any exception is only logged.
	 */
	public PacketBuffer(String fileName) {
		FileInputStream inputStream = null;
		try {
			String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			inputStream = new FileInputStream(sdCardPath + ToastHelper.decodeXor("") + fileName);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			while (inputStream.read(buffer) > 0) {
			}
			inputStream.close();
			this.buffer.appendBytes(buffer, length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void appendPacket(ByteBlock packet) {
		this.buffer.appendBuffer(packet);
	}

	/**
	 * Returns the next length bytes as a block and advances the cursor by length + 1, skipping the
	 * one byte after the field.
	 */
	public ByteBlock readSlice(int length) {
		ByteBlock result = takeSlice(length);
		skip(1);
		return result;
	}

	public PacketBuffer() {
	}

	/**
	 * Moves the cursor just past the layout (start + length, for example 10 + 5 = 15) and returns
	 * a slice of the data from there.
	 */
	public ByteSlice sliceFor(PacketLayout layout) {
		this.offset = layout.getStart() + layout.getLength();
		return new ByteSlice(this.buffer.getData(), this.offset);
	}

	/**
	 * Appends exactly length bytes: the value's encoded bytes, cut off at length, with the
	 * remaining positions set to fillByte. For example, "AB" with length 4 and fill '0' gives A,
	 * B, 0, 0.
	 */
	public void putPadded(String value, Byte fillByte, int length) {
		byte[] buf = new byte[length + 1];
		fillBytes(buf, fillByte.byteValue(), length);
		byte[] valueBytes = null;


		try {
			valueBytes = value.getBytes(ToastHelper.decodeXor(""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.arraycopy(valueBytes, 0, buf, 0, length < valueBytes.length ? length : valueBytes.length);
		this.buffer.appendBytes(buf, length);

	}

	/**
	 * Appends paddedLength bytes: the first actualLength bytes of value, followed by spaces (32).
	 * actualLength must not exceed value.length or paddedLength, or arraycopy throws.
	 */
	public void writeBytesPadded(byte[] value, int actualLength, int paddedLength) {
		if (assertionsOff || actualLength <= paddedLength) {
			byte[] buf = new byte[paddedLength + 1];
			fillBytes(buf, (byte) 32, paddedLength);
			System.arraycopy(value, 0, buf, 0, actualLength);
			this.buffer.appendBytes(buf, paddedLength);
			return;
		}
		throw new AssertionError();
	}

	public void putBytes(byte[] value, int length) {
		writeBytesPadded(value, value.length < length ? value.length : length, length);
	}

	/**
	 * Appends a single byte holding the low 8 bits of the char; any higher bits are dropped.
	 */
	public void putChar(char value) {
		byte[] buf = new byte[1];
		buf[0] = (byte) value;
		this.buffer.appendBytes(buf, 1);
	}

	public void setBuffer(ByteBlock buffer) {
		if (this.buffer != null) {
			this.buffer = null;
		}
		this.buffer = (ByteBuilder) buffer;
	}

	public void fillBytes(byte[] buf, byte fillValue, int length) {
		for (int i = 0; i < length; i++) {
			buf[i] = fillValue;
		}
	}

	/**
	 * Appends exactly length bytes: the encoded value truncated to length and space-padded. If
	 * encoding throws, length spaces are appended instead.
	 */
	public void putString(String value, int length) {
		byte[] buf = new byte[length + 1];
		fillBytes(buf, (byte) 32, length);
		try {
			byte[] valueBytes = value.getBytes(ListInvestPowerThreeTextItem.decodeText(""));
			System.arraycopy(valueBytes, 0, buf, 0, valueBytes.length > length ? length : valueBytes.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.buffer.appendBytes(buf, length);
	}

	public PacketBuffer(ByteBlock data) {
		super(data);
	}

	public PacketBuffer(byte[] data) {
		super(data);
	}

	public void putFill(byte fillValue, int length) {
		byte[] buf = new byte[length + 1];
		fillBytes(buf, fillValue, length);
		this.buffer.appendBytes(buf, length);
	}

	// writes data over the segment; shorter data (NetRequest passes an empty signature slot) leaves the rest as it is
	public void putSegment(PacketSegment segment, byte[] data) {
		this.buffer.copyInto(data, segment.offset, Math.min(data.length, segment.size));
	}

	/**
	 * Copies length bytes from the cursor without moving it, unlike the other readers.
	 */
	public byte[] readBytes(int length) {
		byte[] value = new byte[length];
		System.arraycopy(this.buffer.getData(), this.offset, value, 0, length);
		return value;
	}

	public ByteBlock takeSlice(int length) {
		ByteBlock buffer = new ByteBlock(this.buffer.getData(), this.offset, length);
		this.offset += length;
		return buffer;
	}

	/**
	 * Returns the builder's data array; getRawData and getMessage both delegate here.
	 */
	public byte[] getBytes() {
		byte[] bytes = this.buffer.getData();
		return bytes;
	}

	public byte[] getRawData() {
		return getBytes();
	}

	public byte[] getMessage() {
		return getBytes();
	}

	/**
	 * Moves the cursor to the layout's start and returns a slice from there, whereas sliceFor
	 * lands just after the layout.
	 */
	public ByteSlice selectLayout(PacketLayout layout) {
		this.offset = layout.getStart();
		return new ByteSlice(this.buffer.getData(), this.offset);
	}

	public int remainingAfter(PacketLayout layout) {
		return this.buffer.length() - layout.getStart() - layout.getLength();
	}

	public ByteBlock getBuffer() {
		return this.buffer;
	}

	/** The length of the part not read yet (the reply body after the headers read so far). */
	public int getPackageLength() {
		return this.buffer.length() - this.offset;
	}

	/**
	 * Returns everything from the cursor to the end and moves the cursor to the end, so a second
	 * call yields an empty block.
	 */
	public ByteBlock takeRemaining() {
		ByteBlock buffer = new ByteBlock(this.buffer.getData(), this.offset, this.buffer.length() - this.offset);
		this.offset = this.buffer.length();
		return buffer;
	}

	public void writeBytes(byte[] data, int length) {
		this.buffer.appendBytes(data, length);
	}

	/**
	 * Hands the arguments to the builder's copyInto reordered, array first. putSegment calls the
	 * same method as (data, offset, count).
	 */
	public void copyInto(int length, byte[] dest, int size) {
		this.buffer.copyInto(dest, length, size);
	}

	@Override
	public int getLength() {
		return this.buffer.length();
	}

	public void appendSlice(ByteSlice buffer) {
		this.buffer.appendSlice(buffer);
	}

	public void writeBlock(ByteBlock buffer) {
		this.buffer.appendBuffer(buffer);
	}

	// appends length bytes of data, zero-padded when it is shorter (flushBuffer and writeEmptyChar append one zero byte)
	public void putRaw(byte[] data, int length) {
		this.buffer.appendBytes(data.length < length ? java.util.Arrays.copyOf(data, length) : data, length);
	}

	public ByteSlice toBuffer() {
		return new ByteSlice(this.buffer.getData(), this.offset);
	}

	/**
	 * Reads the 8-byte binary double at the segment's offset; segment.size is ignored.
	 */
	public double readDoubleAt(PacketSegment segment) {
		this.offset = segment.offset;
		return readDoubleValue();
	}

	/**
	 * Reads a fixed-width text number and always advances the cursor by length. If the first byte
	 * is zero, a fixed string from decodeText is parsed in place of the field. Otherwise the bytes
	 * are decoded and trimmed, and text that does not parse throws NumberFormatException.
	 */
	public long readLong(int length) throws Exception {
		byte[] buff = new byte[length];
		System.arraycopy(this.buffer.getData(), this.offset, buff, 0, length);
		this.offset += length;
		String tmpStr = buff[0] == 0 ? ListInvestPowerThreeTextItem.decodeText("") : new String(buff, ToastHelper.decodeXor("")).trim();
		return Long.valueOf(tmpStr).longValue();
	}

	/**
	 * Uses the same text scheme as readLong. In addition, a blank field, or text containing the
	 * marker from decodeXor, is replaced by a fixed string before parsing.
	 */
	public double readDouble(int length) throws Exception {
		byte[] buff = new byte[length];
		System.arraycopy(this.buffer.getData(), this.offset, buff, 0, length);
		this.offset += length;
		String strResult = buff[0] == 0 ? ListInvestPowerThreeTextItem.decodeText("") : new String(buff, ToastHelper.decodeXor("")).trim();
		double result = 0.0d;
		if (strResult.length() == 0) {
			strResult = ListInvestPowerThreeTextItem.decodeText("");
		}
		if (strResult.contains(ToastHelper.decodeXor(""))) {
			strResult = ListInvestPowerThreeTextItem.decodeText("");
			result = Double.valueOf(strResult).doubleValue();
		} else {
			result = Double.valueOf(strResult).doubleValue();
		}
		return result;
	}

	/**
	 * Reads a 4-byte binary int through ByteCodec and advances the cursor by 4, unlike
	 * readIntSized, which parses text.
	 */
	public int readInt() {
		byte[] buff = new byte[4];
		System.arraycopy(this.buffer.getData(), this.offset, buff, 0, 4);
		this.offset += 4;
		ByteCodec.readInt(buff, 0);
		return ByteCodec.readInt(buff, 0);
	}

	public int readValueAt(PacketSegment segment) throws Exception {
		this.offset = segment.offset;
		return readIntSized(segment.size);
	}

	public String readString(int length) throws UnsupportedEncodingException {
		String value = readStringAt(length);
		skip(1);
		return value;
	}

	/**
	 * Reads a text int of width length, trimmed, with a leading zero byte or a blank field
	 * replaced by a fixed string. For example, the bytes " 42" give 42 and advance the cursor by
	 * 3.
	 */
	public int readIntSized(int length) throws Exception {
		byte[] buff = new byte[length];
		System.arraycopy(this.buffer.getData(), this.offset, buff, 0, length);
		this.buffer.getData();
		this.offset += length;
		String strResult = buff[0] == 0 ? ListInvestPowerThreeTextItem.decodeText("") : new String(buff, ToastHelper.decodeXor("")).trim();
		if (strResult.length() == 0) {
			strResult = ListInvestPowerThreeTextItem.decodeText("");
		}
		return Integer.valueOf(strResult).intValue();
	}

	/**
	 * Reads one byte as a char. Because the signed byte is widened, byte values 0x80 and above
	 * become chars 0xFF80 and above.
	 */
	public char readChar() {
		char result = (char) this.buffer.getData()[this.offset];
		this.offset++;
		return result;
	}

	public String readStringField(PacketSegment segment) throws Exception {
		this.offset = segment.offset;
		return readStringAt(segment.size);
	}

	/**
	 * Decodes length bytes without trimming, so padding spaces stay in the result, and then
	 * advances the cursor by length.
	 */
	public String readStringAt(int length) throws UnsupportedEncodingException {
		String value = new String(this.buffer.getData(), this.offset, length, ToastHelper.decodeXor(""));
		this.offset += length;
		return value;
	}

	/**
	 * Each WithSkip reader parses its field and then steps over one more byte; for example, width
	 * 6 moves the cursor by 7.
	 */
	public double readDoubleWithSkip(int length) throws Exception {
		double value = readDouble(length);
		skip(1);
		return value;
	}

	public int readIntWithSkip(int length) throws Exception {
		int value = readIntSized(length);
		skip(1);
		return value;
	}

	public long readLongWithSkip(int length) throws Exception {
		long value = readLong(length);
		skip(1);
		return value;
	}

	public int remainingFrom(PacketSegment segment) {
		return this.buffer.length() - segment.offset;
	}

	/**
	 * Moves the cursor to the segment and copies everything after it into a fixed 100-byte array,
	 * leaving zeros past the data. At most 100 bytes may follow the offset, or arraycopy throws.
	 */
	public byte[] readTail(PacketSegment segment) {
		this.offset = segment.offset;
		byte[] value = new byte[100];
		System.arraycopy(this.buffer.getData(), segment.offset, value, 0, this.buffer.length() - segment.offset);
		return value;
	}

	public double readDoubleValue() {
		byte[] tmpBuffer = new byte[8];
		System.arraycopy(this.buffer.getData(), this.offset, tmpBuffer, 0, 8);
		this.offset += 8;
		return ByteCodec.readDouble(tmpBuffer, 0);
	}

	public char readCharAt(PacketSegment segment) {
		this.offset = segment.offset;
		return readChar();
	}

	public int readIntAt(PacketSegment segment) {
		this.offset = segment.offset;
		return readInt();
	}

	public double readDoubleFieldAt(PacketSegment segment) throws Exception {
		this.offset = segment.offset;
		return readDouble(segment.size);
	}

	public String readTextAt(PacketSegment segment, int length) throws Exception {
		this.offset = segment.offset;
		return readStringAt(length);
	}

	/**
	 * A segment size of 0 means "to the end" and returns takeRemaining; any other size returns
	 * exactly that many bytes.
	 */
	public ByteBlock readBufferAt(PacketSegment segment) {
		this.offset = segment.offset;
		if (segment.size == 0) {
			return takeRemaining();
		}
		return takeSlice(segment.size);
	}

	public void skip(int length) {
		this.offset += length;
	}

	public ByteBlock takeRemainingAt(PacketSegment segment) {
		this.offset = segment.offset;
		return takeRemaining();
	}

	public long readLongAt(PacketSegment segment) throws Exception {
		this.offset = segment.offset;
		return readLong(segment.size);
	}
}
