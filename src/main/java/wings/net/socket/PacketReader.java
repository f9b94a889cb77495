/*
 * Reads and writes packet fields by their description. Each read first moves position to the
 * field's offset and then calls the matching PacketBuffer read, so fields can be read in any
 * order.
 */
package wings.net.socket;

import wings.codec.ByteArray;
import wings.codec.ByteChunk;

public class PacketReader extends PacketBuffer {

	public double readDoubleStringField(NetConstants f) {
		position = f.offset;
		return readDoubleString(f.length);
	}
	public int readIntValueField(NetConstants f) {
		position = f.offset;
		return readIntValue();
	}
	

	public String readStringField(NetConstants f) {
		position = f.offset;
		return readString(f.length);
	}
	public String readStringAt(NetConstants f, int size) {
	position = f.offset;
	return readString(size);
}
	
	/**
	 * A length of 0 means the field runs to the end of the buffer.
	 */
	public ByteArray readBytesField(NetConstants f) {
		position = f.offset;
		return f.length == 0?readRemainder():readBytes(f.length);
	}

	public double readDoubleField(NetConstants f) {
		position = f.offset;
		return readDouble();
	}
	public char readCharField(NetConstants f) {
		position = f.offset;
		return readChar();
	}
	public int readNumericField(NetConstants f) { 
		position = f.offset;
		return readNumericString(f.length);
	}
	public int readIntField(NetConstants f) {
		position = f.offset;
		return readInt();
	}

	/**
	 * Overwrites f.length bytes in place at the field's offset instead of appending.
	 */
	public void writeBytes(NetConstants f, byte[] bytes) {
		data.overwrite(bytes, f.offset, f.length); 
	}

	/**
	 * Counts from the field's offset with the header included, unlike remainingAfter, which also
	 * subtracts headerSize.
	 */
	public int remaining(NetConstants f) {
		return data.length() - f.offset;
	}

	/**
	 * Copies everything from the offset into a fixed 100-byte array, so at most 100 bytes may
	 * remain. Position moves to the offset but not past the data.
	 */
	public byte[] readPrefix(NetConstants f) {
		position = f.offset;
		byte[] output = new byte[100];
		System.arraycopy(data.getData(), f.offset, output, 0,
				data.length() - f.offset);
		return output;
	}

	public ByteArray readRest(NetConstants f) {
		position = f.offset;
		return readRemainder();
	}

	public PacketReader() {
		super();
	}
	public PacketReader(ByteArray slice) {
		super(slice);
	}

	public PacketReader(byte[] data) {
		super(data);
	}
	
	@Override
	public ByteChunk viewAt(SocketKeys f) {
		position = f.offset;
		return new ByteChunk(data.getData(), position);
	}
	
	@Override
	public ByteChunk viewAfter(SocketKeys f) {
		position = f.offset + f.headerSize;
		return new ByteChunk(data.getData(), position);
	}

	@Override
	public int remainingAfter(SocketKeys f) {
		return data.length() - f.offset - f.headerSize;
	}
}
