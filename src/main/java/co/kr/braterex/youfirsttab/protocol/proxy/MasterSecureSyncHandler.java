/*
 * Requests secured master data and stores the reply. requestMasterSecure writes a body with 'X'
 * and '0' and sends it through sendSimple. handle reads the unread bytes and passes them to
 * MasterDataManager.saveTypedFile with true.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import app.net.ResponseHandler;

import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.module.certification.ContactInfo;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.module.net.SecureChannel;

/**
 * 마스터 데이터 수신 핸들러.
 */
public class MasterSecureSyncHandler extends ResponseHandler {

	/** 명령 키 */
	public static final String secureKey = ContactInfo.decode("");

	public static void requestMasterSecure()
	{
		NetRequest netRequest = new NetRequest();
		netRequest.writeBody('X',
				SecureChannel.decodeObfuscated(""),
				'0',
				ContactInfo.decode(""));
		netRequest.sendSimple();
	}

	/*
	 * ResponseHandler 의 메서드 구현
	 */

	@Override
	public void handle(PacketBuffer buffer) {
		try {
			// The remaining length is the total minus the offset, so a 500-length buffer at offset
			// 12 yields 488 bytes. A read or save error is only printed.
			int dataLength = buffer.getLength() - buffer.getOffset();
			byte[] dataContent = buffer.readBytes(dataLength);
			MasterDataManager.getInstance().saveTypedFile(dataContent, true);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

}
