/*
 * Grows the inherited data array by replacing it with a larger copy on each append, and can split
 * off its leading bytes. Each append allocates data.length plus the added count and copies both
 * parts, so the cost of an append grows with the current size.
 */
package app.buffer;

public class ByteBuilder extends ByteBlock {

	public void appendBytes(byte[] packet, int length) {
		if(length == 0) return;
		byte[] c = new byte[data.length+length];
		System.arraycopy(data,0,c,0,data.length); // container bytes
		System.arraycopy(packet,0,c,data.length,length); // append bytes
		data = c;
	}
	
	/**
	 * Copies length bytes starting at slice.offset onto the end of the new array.
	 */
	public void appendSliceLength(ByteSlice slice,int length) {
		if(slice.data.length == 0) return;
		byte[] c = new byte[data.length+length];
		System.arraycopy(data,0,c,0,data.length); // container bytes
		System.arraycopy(slice.data,slice.offset,c,data.length,length); // append bytes
		data = c;
	}
	
	public void appendBuffer(ByteBlock block) {
		byte[] c = new byte[data.length+block.length()];
		System.arraycopy(data,0,c,0,data.length); // container bytes
		System.arraycopy(block.getData(),0,c,data.length,block.length()); // append bytes
		data = c;
	}
	
	/**
	 * Returns a new builder made from the first length bytes and leaves this builder holding only
	 * the rest; 10 bytes with length 4 leave 6 here. A zero length returns an empty builder and
	 * keeps data as it is.
	 */
	public ByteBuilder takeFirst(int length) {
		if(length==0) return new ByteBuilder();
		ByteBuilder block = new ByteBuilder(data,0,length);
		byte[] c = new byte[data.length-length];
		System.arraycopy(data,length,c,0,data.length-length); // keep the remaining bytes
		data = c;
		return block;
	}
	
	/**
	 * Appends everything from slice.offset to the end of the slice's array; 8 bytes with offset 3
	 * add five bytes.
	 */
	public void appendSlice(ByteSlice slice) {
		if(slice.data.length == 0) return;
		byte[] c = new byte[data.length+slice.data.length-slice.offset];
		System.arraycopy(data,0,c,0,data.length); // container bytes
		System.arraycopy(slice.data,slice.offset,c,data.length,(slice.data.length-slice.offset)); // append bytes
		data = c;
	}
	
	public void appendRange(byte[] bytes, int offset, int length) {
		if (length == 0) return;
		byte[] c = new byte[data.length + length];
		System.arraycopy(data, 0, c, 0, data.length);
		System.arraycopy(bytes, offset, c, data.length, length);
		data = c;
	}


	public ByteBuilder() {} // default
	public ByteBuilder(ByteBlock b) { super(b); } // call super
	public ByteBuilder(byte[] b,int offset,int length) { super(b,offset,length); } // call super
	public ByteBuilder(int length) { super(length); }
	public ByteBuilder(byte[] b) { super(b); }
	// copies length bytes from the start of buffer into data at offset
	public void copyInto(byte[] buffer,int offset,int length) {
		System.arraycopy(buffer,0, data, offset, length);
	}
}
