/*
 * Single-field layout under a parent layout, with CODE_ZERO naming the only field that initLayout
 * adds.
 */
package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

public class BankingLogoutRequest extends PacketLayout {
	public static final int CODE_ZERO = 0x0;

	public BankingLogoutRequest(PacketLayout parent) {
		super(parent);
	}

	@Override
	protected void initLayout() {
		addTyped(14, 0); // 0x0
	}
}
