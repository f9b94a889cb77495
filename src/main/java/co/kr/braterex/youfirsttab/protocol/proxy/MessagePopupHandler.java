/*
 * Reads a four-character result code from the reply. When it equals the success code, it starts a
 * connection check through ConnectCheckProxy and stops. Otherwise it formats the code into a
 * message and passes that message to MessagePopup.G.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import app.net.ResponseHandler;

import appiron.MessagePopup;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.manager.master.MarketEventType;
import co.kr.braterex.youfirsttab.module.certification.ContactInfo;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;

import java.io.UnsupportedEncodingException;

/**
 * 메세지 팝업 핸들러.
 */
public class MessagePopupHandler extends ResponseHandler {

	/*
	 * 공통 메시지 코드값. 
	 */
	public static final String successCode = ContactInfo.decode("");
	
	/*
	 * 공통 메시지. 
	 */
	public final String errorTitle = MarketEventType.decode("");
	public final String errorFormat = ContactInfo.decode("");

	@Override
	public void handle(PacketBuffer buffer) {
		// Starts out as a default text so the final call still has a value when reading the code
		// throws.
		String errorMessage = MarketEventType.decode("");

		/* 에러 코드 수신. */
		try {
			String errorCode = buffer.readStringAt(4);
			if (ContactInfo.decode("").equals(errorCode)) {
				// 서버 결과가 올바른 경우. 세션체크
				ConnectCheckProxy.sendCheckRequest();
				return;
			}

			// A non-success code becomes the text formatted into the message below.
			errorMessage = errorCode;
		} catch (UnsupportedEncodingException exception) {
			exception.printStackTrace();
		}

		MessagePopup.G(KBApplication.getInstance(), MarketEventType.decode(""),
				String.format(ContactInfo.decode(""), errorMessage));
	}

}
