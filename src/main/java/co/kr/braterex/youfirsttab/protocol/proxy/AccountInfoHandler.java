/*
 * Requests target account information and handles the reply. requestAccountInfo schedules a
 * TimerManager task with REQUEST_TIMEOUT (20000), puts the stored token, the PIN code and the
 * account number into a JSON object, and sends its text after a secure header. handle cancels that
 * task first, parses the rest of the buffer as JSON, reads an integer status and posts a
 * LoginRetryTask with it to the main handler.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import app.net.ResponseHandler;

import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.config.TimerManager;
import co.kr.braterex.youfirsttab.manager.securestore.AuthTokenStore;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestProgramTotalSixTextItem;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import org.json.JSONObject;

/**
 * 대상 계좌 정보 요청/수신.
 */
public class AccountInfoHandler extends ResponseHandler {
	
	/** timer 설정값. */
	public static final int REQUEST_TIMEOUT = 20000;
	
	/** 명령 키 */
	public static final String accountKey = AuthTokenStore.xorDecode("");

	/*
	 * ResponseHandler 의 메서드 구현
	 */

	@Override
	public void handle(PacketBuffer buffer) {
		// 수신 완료 타이머 제거
		TimerManager.cancelTask();

		try {
			// Reads from the current offset to the end, so a length of 120 at offset 40 gives a
			// read of 80.
			String dataString = buffer.readStringAt(buffer.getLength() - buffer.getOffset());

			JSONObject wholeJSON = new JSONObject(dataString);
			int statusCode = wholeJSON.getInt(ListInvestProgramTotalSixTextItem.decode(""));

			// Any failure to read, parse or find the status is only printed, so no task is posted,
			// even though the timer was already cancelled.
			MainHandler.getMainHandler().post(new LoginRetryTask(this, statusCode));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/*
	 * 기능 메서드
	 */

	/**
	 * 대상 계좌의 정보를 요청한다.
	 */
	public static void requestAccountInfo() {

		// 응답 타이머 설정
		TimerManager.scheduleTask(REQUEST_TIMEOUT);

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(
					AuthTokenStore.xorDecode(""),
					co.kr.braterex.youfirsttab.module.Login.LoginManager.getInstance().getStoredToken());
			jsonObject.put(ListInvestProgramTotalSixTextItem.decode(""), NetRequest.getPinCode());
			jsonObject.put(AuthTokenStore.xorDecode(""), LoginManager.getInstance().getAccountNumber());

			NetRequest netRequest = new NetRequest();
			netRequest.writeSecure('X',
					ListInvestProgramTotalSixTextItem.decode(""), '1',
					AuthTokenStore.xorDecode(""));
			netRequest.writeStringField(jsonObject.toString(), jsonObject.toString().length());
			netRequest.sendSimple();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

}
