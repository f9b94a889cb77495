/*
 * Runnable that passes its stored packet to handle when run; call setTarget first, or handle
 * receives null.
 */
package wings.net.socket;

import app.net.Packet;

public abstract class NetworkTask<T extends Packet> implements Runnable, PacketHandler<T> {
	
	private T target;
 
	public void setTarget(T dest) {
		this.target = dest;
	}

	@Override
	public void run() {

		handle(target);
	}
}
