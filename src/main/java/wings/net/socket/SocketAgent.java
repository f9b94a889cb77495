package wings.net.socket;

import app.net.FWNetError;

public abstract class SocketAgent<T> implements ErrorListener {
	protected T packet;

	public abstract void onReceive(T packet, FWNetError err);
}
