package wings.net.socket;

public abstract class NetworkTask<T extends Packet<SocketKeyProvider>> implements Runnable, PacketHandler<T> {
	
	private T target;
 
	public void setTarget(T dest) {
		this.target = dest;
	}

	@Override
	public void run() {

		handle(target);
	}
}
