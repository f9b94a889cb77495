/*
 * Receiver of a PacketBuffer, called through onPacket with no checked exceptions.
 */
package co.kr.braterex.youfirsttab.module.net;

public interface PacketCallback {
	void onPacket(PacketBuffer dat) ;
}
