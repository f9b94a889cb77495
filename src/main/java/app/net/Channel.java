/*
 * Declares a source that reports available bytes and reads into a ByteBuilder or an array.
 */
package app.net;

import app.buffer.ByteBuilder;

public interface Channel {

	int available();
	boolean fill(ByteBuilder buffer);
	int read(byte[] buffer);
}
