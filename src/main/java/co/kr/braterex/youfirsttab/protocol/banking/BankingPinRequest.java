/*
 * Two-field packet layout under a parent; CODE_ZERO and CODE_ONE index the fields in the order
 * initLayout adds them.
 */
package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

public class BankingPinRequest extends PacketLayout {
	public static final int CODE_ZERO = 0x0;
	public static final int CODE_ONE = 0x1;

	public BankingPinRequest(PacketLayout parent) {
		super(parent);
	}

	@Override
	protected void initLayout() {
		addTyped(0, 18); // 0x0
		addTyped(0, 1); // 0x1
	}
}
