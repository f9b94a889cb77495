/*
 * Requests institution information and stores the reply. requestOrganInfo sends a body with 'X'
 * and '0' through sendSimple. handle reads every byte after the buffer's offset and saves them
 * through MasterDataManager.saveSeventhFile.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import app.net.ResponseHandler;

import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.manager.trade.PathConstants;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.presentation.banking.common.OrganInfo;

/**
 * 기관사 정보 수신 핸들러.
 */
public class OrganInfoHandler extends ResponseHandler {

	/** 명령 키 */
	public static final String organKey = OrganInfo.decrypt("");

	public static void requestOrganInfo() {
		NetRequest netRequest = new NetRequest();
		netRequest.writeBody('X', OrganInfo.decrypt(""), '0', PathConstants.decode(""));
		netRequest.sendSimple();
	}

	/*
	 * ResponseHandler 의 메서드 구현
	 */

	@Override
	public void handle(PacketBuffer buffer) {
		// A read or save error is printed and not rethrown, so the sender of the request is never
		// told of it.
		try {
			int dataLength = buffer.getLength() - buffer.getOffset();
			byte[] dataContent = buffer.readBytes(dataLength);
			// 마스터 파일 저장
			MasterDataManager.getInstance().saveSeventhFile(dataContent);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

}
