/*
 * Requests master data and saves the reply. requestMasterData sends a body with 'X' and '0'
 * through NetRequest.sendSimple. handle copies the unread part of the buffer and saves it with
 * saveTypedFile and false, where MasterSecureSyncHandler passes true.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import app.net.ResponseHandler;

import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestinfoBalanceEightTextItem;

/**
 * 마스터 데이터 수신 핸들러.
 */
public class MasterSyncHandler extends ResponseHandler {

	/** 명령 키 */
	public static final String commandKey = appiron.h.G("");

	public static void requestMasterData()
	{
		NetRequest netRequest = new NetRequest();
		netRequest.writeBody('X', appiron.h.G(""), '0',
				ListInvestinfoBalanceEightTextItem.decode(""));
		netRequest.sendSimple();
	}

	/*
	 * ResponseHandler 의 메서드 구현
	 */

	@Override
	public void handle(PacketBuffer buffer) {
		// Errors from reading or saving are printed and not rethrown, so callers of handle never
		// see the failure.
		try {
			int dataLength = buffer.getLength() - buffer.getOffset();
			byte[] dataContent = buffer.readBytes(dataLength);
			// 마스터 파일 저장
			MasterDataManager.getInstance().saveTypedFile(dataContent, false);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

}
