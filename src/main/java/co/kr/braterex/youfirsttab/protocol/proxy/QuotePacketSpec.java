package co.kr.braterex.youfirsttab.protocol.proxy;

import app.net.PacketLayout;

/**
 * 주문 패킷 스펙.
 */
public class QuotePacketSpec extends PacketLayout {

	/**
	 * 레코드 타입 코드.
	 */
	public static final int SPEC_CODE_1 = 0x01;
	public static final int SPEC_CODE_2 = 0x02;
	public static final int SPEC_CODE_0 = 0x00;
	public static final int SPEC_CODE_3 = 0x03;

	/*
	 * PacketLayout 의 메서드 구현
	 */

	@Override
	protected void initLayout() {

		/* 전문 유형. */
		addTyped(0x0a, 5);
		
		/* 전송 구분. */
		addTyped(0x00, 1);
		
		/* 레코드 ID. */
		addTyped(0x00, 1);
		
		/* 내용. */
		addChild(new OrderLayout());
		
	}

}
