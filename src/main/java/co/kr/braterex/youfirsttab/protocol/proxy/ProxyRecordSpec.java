package co.kr.braterex.youfirsttab.protocol.proxy;

import app.net.PacketLayout;

/**
 * Proxy 레코드 스펙.
 */
public class ProxyRecordSpec extends PacketLayout {
	
	/**
	 * 레코드 타입 코드.
	 */
	public static final int SPEC_CODE_0 = 0x00;
	public static final int SPEC_CODE_2 = 0x02;
	public static final int SPEC_CODE_1 = 0x01;

	/*
	 * PacketLayout 의 메서드 구현
	 */
	
	@Override
	protected void initLayout() {
		addTyped(0x00, 9);
		
		addTyped(0x00, 80);

		addTyped(0x0e, 183);
	}

}
