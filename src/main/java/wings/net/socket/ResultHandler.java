/*
 * Callback that receives one decoded packet of type T.
 */
package wings.net.socket;

import app.net.Packet;

public interface ResultHandler<T extends Packet> {
	public void onData(T parsed);

}
