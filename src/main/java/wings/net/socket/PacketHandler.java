package wings.net.socket;

public interface PacketHandler<T> {
	void handle(T packet);
}
