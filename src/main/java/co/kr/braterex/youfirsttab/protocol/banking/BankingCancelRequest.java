/*
 * Three-field packet layout under a parent layout; CODE_ZERO to CODE_TWO index the addTyped calls
 * in the order initLayout makes them.
 */
package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

public class BankingCancelRequest extends PacketLayout {
	public static final int CODE_ZERO = 0x0;
	public static final int CODE_ONE = 0x1;
	public static final int CODE_TWO = 0x2;

	public BankingCancelRequest(PacketLayout parent) {
		super(parent);
	}

	@Override
	protected void initLayout() {
		// Field order fixes the indexes, so reordering these calls would put the CODE constants
		// out of step.
		addTyped(0, 2); // 0x0
		addTyped(0, 2); // 0x1
		addTyped(0, 1); // 0x2
	}

}
