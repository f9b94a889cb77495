package wings.net.socket;

import wings.codec.GrowableByteBuffer;

public interface PacketParser {
	int getHeaderLength();

	int getPacketLength(byte[] buffer);

	void handlePacket(GrowableByteBuffer packet);
}
