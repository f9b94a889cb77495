/*
 * Eight-field packet layout with no parent constructor; initLayout adds fields 0x0 to 0x7 in
 * order, and each CODE constant is the position of one call, so any reordering changes what every
 * later constant addresses.
 */
package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

public class BankingStatementRequest extends PacketLayout {
	public static final int CODE_ZERO = 0x0;
	public static final int CODE_ONE = 0x1;
	public static final int CODE_TWO = 0x2;
	public static final int CODE_THREE = 0x3;
	public static final int CODE_FOUR = 0x4;
	public static final int CODE_FIVE = 0x5;
	public static final int CODE_SIX = 0x6;
	public static final int CODE_SEVEN = 0x7;

	@Override
	protected void initLayout() {
		addTyped(0, 8); // 0x0
		addTyped(14, 22); // 0x1
		addTyped(0, 18); // 0x2
		addTyped(14, 18); // 0x3
		addTyped(0, 18); // 0x4
		addTyped(14, 70); // 0x5
		addTyped(0, 35); // 0x6
		addTyped(14, 274); // 0x7
	}
}
