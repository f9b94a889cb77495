package co.kr.braterex.youfirsttab.protocol.personalinformation;

import app.net.PacketLayout;

/**
 * 개인정보 항목 요청
 */
public class PersonalInfoDetailRequest extends PacketLayout {

	/** 요청 구분 코드. */
	public static final int TYPE_CODE_0 = 0x00;
	
	/**
	 * 생성자.
	 * @param parent 부모 packet layout.
	 */
	public PersonalInfoDetailRequest(PacketLayout parent) {
		super(parent);
	}

	@Override
	protected void initLayout() {
		addTyped(0x00, 13);
		
	}

}
