/*
 * Three-field packet layout under a parent; initLayout adds the fields in index order, so
 * CODE_ZERO, CODE_ONE and CODE_TWO address them by position.
 */
package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

public class BankingNoticeRequest extends PacketLayout {
	public static final int CODE_ZERO = 0x0;
	public static final int CODE_ONE = 0x1;
	public static final int CODE_TWO = 0x2;

	public BankingNoticeRequest(PacketLayout parent) {
		super(parent);
	}

	@Override
	protected void initLayout() {
		addTyped(0, 16); // 0x0
		addTyped(14, 18); // 0x1
		addTyped(14, 9); // 0x2
	}
}
