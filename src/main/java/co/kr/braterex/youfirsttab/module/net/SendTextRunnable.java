/*
 * Runnable that builds a packet from a stored file and, if content is given, writes it over
 * segment 3 of the account header. It then sends the packet through dispatchPacket, the same path
 * that received frames take.
 */
package co.kr.braterex.youfirsttab.module.net;

import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

class SendTextRunnable implements Runnable {

	final NetworkSession session;
	final String fileName;
	final String content;

	@Override
	public void run() {

		PacketBuffer packet = new PacketBuffer(this.fileName);
		if (this.content != null) {
			// Content longer than the segment is cut to the segment's size by putSegment.
			packet.putSegment(HeaderRegistry.accountHeader.getSegment(3), this.content.getBytes());
		}

		this.session.dispatchPacket(packet);
	}

	SendTextRunnable(NetworkSession session, String fileName, String content) {
		this.session = session;
		this.fileName = fileName;
		this.content = content;
	}
}
