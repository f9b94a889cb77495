/*
 * Two-field layout under a parent; CODE_ZERO and CODE_ONE address the fields in the order
 * initLayout adds them.
 */
package co.kr.braterex.youfirsttab.protocol.banking.detail;

import app.net.PacketLayout;

public class BankingDetailInfoRequest extends PacketLayout {
	public static final int CODE_ZERO = 0x0;
	public static final int CODE_ONE = 0x1;

	public BankingDetailInfoRequest(PacketLayout parent) {
		super(parent);
	}

	@Override
	protected void initLayout() {
		addTyped(0, 1); // 0x0
		addTyped(14, 20); // 0x1
	}
}
