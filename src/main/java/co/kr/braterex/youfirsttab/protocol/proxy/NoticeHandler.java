/*
 * Hands every notice reply straight to NoticeModule.setNoticeInfo without reading the buffer
 * itself. It also publishes five notice type codes and five pairs of keys. In each pair, one value
 * is decoded by ListInvestFinanceFiveTextItem.decodeXor and the other by
 * ListInvestHotItemFourTextItem.xorDecode.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import app.net.ResponseHandler;

import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ListInvestFinanceFiveTextItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.hotItem.adapter.ListInvestHotItemFourTextItem;
import co.kr.braterex.youfirsttab.presentation.main.notice.NoticeModule;

/**
 * 공지사항 핸들러.
 */
public class NoticeHandler extends ResponseHandler {

	/*
	 * 타입 코드 정의
	 */
	
	public static final int NOTICE_CODE_0 = 0x00;
	/**
	 * Together with NOTICE_CODE_0, 1 and 3, the codes cover 0x00 to 0x04 with no gaps, declared
	 * with even and odd values grouped apart.
	 */
	public static final int NOTICE_CODE_2 = 0x02;
	public static final int NOTICE_CODE_4 = 0x04;
	
	public static final int NOTICE_CODE_1 = 0x01;
	public static final int NOTICE_CODE_3 = 0x03;
	
	/*
	 * 키. 
	 */
	
	public static final String firstFinanceKey = ListInvestFinanceFiveTextItem.decodeXor("");
	public static final String firstHotItemKey = ListInvestHotItemFourTextItem.xorDecode("");

	public static final String secondFinanceKey = ListInvestFinanceFiveTextItem.decodeXor("");
	public static final String secondHotItemKey = ListInvestHotItemFourTextItem.xorDecode("");

	public static final String thirdFinanceKey = ListInvestFinanceFiveTextItem.decodeXor("");
	public static final String thirdHotItemKey = ListInvestHotItemFourTextItem.xorDecode("");

	public static final String fourthFinanceKey = ListInvestFinanceFiveTextItem.decodeXor("");
	public static final String fourthHotItemKey = ListInvestHotItemFourTextItem.xorDecode("");

	public static final String fifthFinanceKey = ListInvestFinanceFiveTextItem.decodeXor("");
	public static final String fifthHotItemKey = ListInvestHotItemFourTextItem.xorDecode("");

	/*
	 * ResponseHandler 의 메서드 구현
	 */

	@Override
	public void handle(PacketBuffer buffer) {
		// The buffer is passed unread, so NoticeModule does all of the parsing from the buffer's
		// current position.
		NoticeModule.setNoticeInfo(buffer);
	}
}
