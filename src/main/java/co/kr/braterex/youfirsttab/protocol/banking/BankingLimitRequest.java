/*
 * Four-field packet layout without a parent constructor; each CODE constant equals the position of
 * its addTyped call in initLayout, as the trailing hex comments show.
 */
package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

public class BankingLimitRequest extends PacketLayout {
	public static final int CODE_ZERO = 0x0;
	public static final int CODE_ONE = 0x1;
	public static final int CODE_TWO = 0x2;
	public static final int CODE_THREE = 0x3;

	@Override
	protected void initLayout() {
		addTyped(0, 3); // 0x0
		addTyped(0, 20); // 0x1
		addTyped(0, 18); // 0x2
		addTyped(0, 20); // 0x3
	}
}
