/*
 * Reads a socket on its own thread and splits the byte stream into packets. Bytes collect in a
 * fixed buffer. Once more than a header's worth is present, the parser supplies the packet length,
 * each complete packet goes to the parser as a slice, and leftover bytes move to the front.
 * Connection loss is reported to the owning SocketClient, while setPaused and setClosed steer the
 * loop.
 */
package wings.net.socket;

import app.net.FWNetError;
import app.net.SocketClient;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import wings.codec.GrowableByteBuffer;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class SocketReader implements Runnable {
	/**
	 * Packets longer than this are rejected, so a whole packet always fits in the buffer.
	 */
	private static final int BUFFER_SIZE = 100 * 1024;

	private SocketClient owner;
	private Socket socket;
	private PacketParser parser;
	private DataInputStream input;
	private boolean paused = false, closed = false;
	private byte[] buffer;
	private int bytesBuffered = 0;
	private int expectedLength = 0, headerLength = 0;

	public SocketReader(SocketClient client, PacketParser parser) throws Exception {
		this.owner = client;
		this.socket = client.socket;
		this.parser = parser;

		this.input = new DataInputStream(socket.getInputStream());
		buffer = new byte[BUFFER_SIZE];
		headerLength = parser.getHeaderLength();
	}

	public void reset() {
	}

	@Override
	public void run() {
		while (true) {
			if (closed)
				break;
			// While paused, the loop skips reading until it is unpaused or closed.
			if (paused)
				continue;
			try {

				int byteRead = input.read(buffer, bytesBuffered, BUFFER_SIZE
						- bytesBuffered);
				if (byteRead < 0) {
					continue;
				}
				bytesBuffered += byteRead;

				// Hand every complete packet in the buffer to the parser
				while (bytesBuffered > headerLength) {
					// The length is read once per packet and kept in expectedLength across reads,
					// so a packet split over several reads is not measured again. E.g. with an
					// 8-byte header, 150 bytes buffered and a length of 100, 100 bytes go to the
					// parser, 50 move to the front, and the loop checks them next.
					if (expectedLength == 0) {
						int packetLength = parser.getPacketLength(buffer);
						if (packetLength <= 0 || packetLength > BUFFER_SIZE) {
							throw new IOException("Invalid packet length: " + packetLength);
						}
						expectedLength = packetLength;

					}
					if (bytesBuffered < expectedLength) {
						break;
					}

					GrowableByteBuffer slice = new GrowableByteBuffer(buffer, 0,
							expectedLength);

					parser.handlePacket(slice);

					bytesBuffered -= expectedLength;
					System.arraycopy(buffer, expectedLength, buffer, 0,
							bytesBuffered);
					expectedLength = 0;
				}

			} catch (SocketTimeoutException ste) {
				// SocketTimeoutException is an IOException, so it must be caught first. A timeout
				// only logs, and the loop keeps reading.
				System.out.print(ScanState.decodeString(""));
				ste.printStackTrace();
			} catch (IOException ie) { 
				owner.handleError(FWNetError.CONNECTION_LOST);
				closed = true; 
				ie.printStackTrace();
			} catch (Exception e) { 
				// A null message ends the thread without setting closed or reporting an error.
				String msg = e.getMessage();
				if(msg == null)
					return;
				 if(msg.equals(MainHandler.xorDecode(""))) {
					 owner.handleError(FWNetError.CONNECTION_LOST);
					 closed = true;
				 }
				e.printStackTrace();
			}
		}
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public boolean isClosed() {
		return closed;
	}

	/**
	 * Closing the socket's input stream also closes the socket, so a blocked read throws and the
	 * loop reports CONNECTION_LOST.
	 */
	public void setClosed(boolean closed) throws Exception {
		this.closed = closed;
		if (input != null) {

			input.close();
		}
	}

	public boolean isPaused() {
		return paused;
	}
	// Undoes the alternating two-key XOR used on embedded strings
	public static String decodeString(String value) {
		char[] chars = new char[value.length()];
		for(int i = value.length() - 1; i >= 0; ) {
			chars[i] = (char) (value.charAt(i--) ^ 0x64);
			if(i < 0) break;
			chars[i] = (char) (value.charAt(i--) ^ 0x52);
		}
		return new String(chars);
	}
}
