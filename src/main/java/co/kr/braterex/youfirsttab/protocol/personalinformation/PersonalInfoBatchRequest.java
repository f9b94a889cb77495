/*
 * Declares a packet layout that is built under a parent layout and whose initLayout registers
 * eleven typed entries. It also publishes eleven request type-code constants, 0x00 to 0x0a, which
 * initLayout itself does not use.
 */
package co.kr.braterex.youfirsttab.protocol.personalinformation;

import app.net.PacketLayout;

/**
 * 개인정보 요청 레이아웃.
 */
public class PersonalInfoBatchRequest extends PacketLayout {

	/** 요청 구분 코드. */
	public static final int TYPE_CODE_0 = 0x00;
	public static final int TYPE_CODE_3 = 0x03;
	public static final int TYPE_CODE_5 = 0x05;
	public static final int TYPE_CODE_7 = 0x07;
	public static final int TYPE_CODE_8 = 0x08;
	public static final int TYPE_CODE_6 = 0x06;
	public static final int TYPE_CODE_10 = 0x0a;
	public static final int TYPE_CODE_9 = 0x09;
	public static final int TYPE_CODE_2 = 0x02;
	public static final int TYPE_CODE_1 = 0x01;
	public static final int TYPE_CODE_4 = 0x04;
	
	/**
	 * 생성자.
	 * @param parent 부모 packet layout.
	 */
	public PersonalInfoBatchRequest(PacketLayout parent) {
		super(parent);
	}

	@Override
	protected void initLayout() {
		// Every entry uses code 0x00. The width is 40 here and 4 for each of the ten calls that
		// follow, so the widths add up to 80.
		addTyped(0x00, 40);
		
		addTyped(0x00, 4);
		
		addTyped(0x00, 4);
		
		addTyped(0x00, 4);
		
		addTyped(0x00, 4);
		
		addTyped(0x00, 4);

		addTyped(0x00, 4);
		
		addTyped(0x00, 4);
		
		addTyped(0x00, 4);
				
		addTyped(0x00, 4);

		addTyped(0x00, 4);

	}

}
