/*
 * Sends a reservation request body with 'X' and '0' through sendSimple. handle ignores whatever
 * reply arrives and leaves the buffer unread.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import app.net.ResponseHandler;

import co.kr.braterex.youfirsttab.module.certification.Listing;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import wings.codec.ByteChunk;

/**
 * 예약 수신 핸들러.
 */
public class ReservedHandler extends ResponseHandler {

	/** 명령 키 */
	public static final String reservedKey = ByteChunk.unscramble("");

	/**
	 * Builds a new NetRequest on each call, so repeated calls send separate requests.
	 */
	public static void requestReserved() {
		NetRequest netRequest = new NetRequest();
		netRequest.writeBody('X', ByteChunk.unscramble(""),
				'0',
				Listing.xorText(""));
		netRequest.sendSimple();
	}

	/*
	 * ResponseHandler 의 메서드 구현
	 */
	@Override
	public void handle(PacketBuffer buffer) {
		// 수신 데이터는 처리하지 않는다.
	}
}
