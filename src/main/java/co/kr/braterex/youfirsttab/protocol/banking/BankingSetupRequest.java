/*
 * Five-field packet layout under a parent; CODE_ZERO to CODE_FOUR index the fields by the order of
 * the addTyped calls, which must stay in step with these constants.
 */
package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

public class BankingSetupRequest extends PacketLayout {
	public static final int CODE_ZERO = 0x0;
	public static final int CODE_ONE = 0x1;
	public static final int CODE_TWO = 0x2;
	public static final int CODE_THREE = 0x3;
	public static final int CODE_FOUR = 0x4;

	public BankingSetupRequest(PacketLayout parent) {
		super(parent);
	}

	@Override
	protected void initLayout() {
		addTyped(0, 1); // 0x0
		addTyped(0, 1); // 0x1
		addTyped(0, 1); // 0x2
		addTyped(0, 1); // 0x3
		addTyped(0, 2); // 0x4
	}
}
