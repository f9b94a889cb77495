/*
 * Transfer layout under a parent: two typed fields indexed by CODE_ZERO and CODE_ONE, then a
 * nested BankingBalanceRequest appended after them; CODE_TWO has no typed field.
 */
package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

public class BankingTransferRequest extends PacketLayout {
	public static final int CODE_ZERO = 0x0;
	public static final int CODE_ONE = 0x1;
	public static final int CODE_TWO = 0x2;

	public BankingTransferRequest(PacketLayout parent) {
		super(parent);
	}

	@Override
	protected void initLayout() {
		addTyped(0, 9); // 0x0
		addTyped(10, 4); // 0x1
		addChild(new BankingBalanceRequest());
	}

}
