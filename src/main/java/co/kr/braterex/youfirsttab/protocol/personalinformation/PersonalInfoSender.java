package co.kr.braterex.youfirsttab.protocol.personalinformation;

import app.net.PacketLayout;

import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.certification.SessionRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.currentPrice.DimensionConverter;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.MainHandler;

/**
 * 개인정보 요청.
 */
public class PersonalInfoSender extends PacketLayout {

	/**
	 * PersonalInfoSender 생성자.
	 * @param parent
	 */
	public PersonalInfoSender(PacketLayout parent) {
		super(parent);
	}

	@Override
	protected void initLayout() {}
	
	/**
	 * 개인정보 동의 list 요청
	 * 
	 * @param id                이력 ID (없으면 빈 문자열)
	 * @param phone             전화번호
	 * @param requestTask       응답처리 task
	 */
	public static void sendPersonalInfo (String id, String phone, NetRequestTask requestTask) {
		NetRequest packet = new NetRequest(DimensionConverter.decode(""), true, SessionRecord.decode(""));

		// 고객ID
		packet.writeStringField(LoginManager.getInstance().getUserId(), 13);
		
		// 요청구분: 이력 ID 가 있으면 1, 없으면 0
		if (id.length() > 0) {
			packet.writeIntFourBytes(1);
		} else {
			packet.writeIntFourBytes(0);
		}
		
		// 개인정보이력ID
		packet.writeStringField(id, 9);
		
		// 휴대전화번호 (암호화)
		packet.writeStringField(LoginManager.getInstance().encryptValue(phone), 44);

		packet.setSilent(true);

		/* Send Req */
		packet.sendRequest(MainHandler.getMainHandler(), requestTask,
				new PersonalInfoSender(
						HeaderRegistry.pingHeader));
	}

}
