/*
 * Callback that receives one Packet per call.
 */
package wings.net.socket;

import app.net.Packet;

public interface PacketListener {
	void onPacket(Packet packet);
}
