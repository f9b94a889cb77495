package wings.net.socket;

public interface PacketListener {
	void onPacket(Packet<?> packet);
}
