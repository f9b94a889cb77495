/*
 * Two-field packet layout under a parent; CODE_ZERO and CODE_ONE are the positions of the two
 * addTyped calls.
 */
package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

public class BankingInquiryRequest extends PacketLayout {
	public static final int CODE_ZERO = 0x0;
	public static final int CODE_ONE = 0x1;

	public BankingInquiryRequest(PacketLayout parent) {
		super(parent);
	}

	@Override
	protected void initLayout() {
		addTyped(0, 3); // 0x0
		addTyped(0, 18); // 0x1
	}
}
