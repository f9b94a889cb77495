package wings.net.socket;

public interface ResultHandler<T extends Packet<SocketKeyProvider>> {
	public void onData(T parsed);

}
