/*
 * Requests real-time quote master data and saves the reply. requestRealTimeSise sends an 'X'/'0'
 * body through sendSimple, and handle stores the buffer's unread bytes with
 * MasterDataManager.saveSecondFile.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import app.net.ResponseHandler;

import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.util2.Tracker;
import wings.sise.RealTimeSiseItem;

/**
 * 실시간 시세 수신 핸들러.
 */
public class RealTimeSiseHandler extends ResponseHandler {

	/** 명령 키 */
	public static final String siseKey = RealTimeSiseItem.decodeString("");

	public static void requestRealTimeSise()
	{
		NetRequest netRequest = new NetRequest();
		netRequest.writeBody('X', RealTimeSiseItem.decodeString(""), '0',
				Tracker.xorDecode(""));
		netRequest.sendSimple();
	}

	/*
	 * ResponseHandler 의 메서드 구현
	 */

	@Override
	public void handle(PacketBuffer buffer) {
		try {
			// For a 300-length buffer at offset 20, this copies the last 280 bytes.
			int dataLength = buffer.getLength() - buffer.getOffset();
			byte[] dataContent = buffer.readBytes(dataLength);
			// 마스터 파일 저장
			MasterDataManager.getInstance().saveSecondFile(dataContent);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

}
