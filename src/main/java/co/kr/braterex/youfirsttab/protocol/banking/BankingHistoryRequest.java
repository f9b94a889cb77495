/*
 * Six-field packet layout with no parent constructor; initLayout registers fields in the order
 * that CODE_ZERO through CODE_FIVE index, so inserting or reordering calls shifts every later
 * index.
 */
package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

public class BankingHistoryRequest extends PacketLayout {
	public static final int CODE_ZERO = 0x0;
	public static final int CODE_ONE = 0x1;
	public static final int CODE_TWO = 0x2;
	public static final int CODE_THREE = 0x3;
	public static final int CODE_FOUR = 0x4;
	public static final int CODE_FIVE = 0x5;

	@Override
	protected void initLayout() {
		addTyped(0, 30); // 0x0
		addTyped(0, 3); // 0x1
		addTyped(14, 6); // 0x2
		addTyped(14, 16); // 0x3
		addTyped(0, 1); // 0x4
		addTyped(0, 20); // 0x5
	}
}
