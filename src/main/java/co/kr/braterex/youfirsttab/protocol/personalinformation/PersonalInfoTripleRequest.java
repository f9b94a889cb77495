package co.kr.braterex.youfirsttab.protocol.personalinformation;

import app.net.PacketLayout;

/**
 * 개인정보 요청 (필드 세 개).
 */
public class PersonalInfoTripleRequest extends PacketLayout {

	/** 요청 구분 코드. */
	public static final int TYPE_CODE_2 = 0x02;
	public static final int TYPE_CODE_0 = 0x00;
	public static final int TYPE_CODE_1 = 0x01;
	
	/**
	 * 생성자.
	 * @param parent 부모 packet layout.
	 */
	public PersonalInfoTripleRequest(PacketLayout parent) {
		super(parent);
	}

	@Override
	protected void initLayout() {
		addTyped(TYPE_CODE_0, 13);
		
		addTyped(TYPE_CODE_0, 9);
		
		addTyped(TYPE_CODE_0, 1);
	}

}
