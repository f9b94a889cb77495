/*
 * Seven-field layout with no parent constructor, nested by BankingDetailListRequest through new;
 * the CODE constants 0x0 to 0x6 are the positions of the addTyped calls, so their order must not
 * change.
 */
package co.kr.braterex.youfirsttab.protocol.banking.detail;

import app.net.PacketLayout;

public class BankingDetailExtraItem extends PacketLayout {
	public static final int CODE_ZERO = 0x0;
	public static final int CODE_ONE = 0x1;
	public static final int CODE_TWO = 0x2;
	public static final int CODE_THREE = 0x3;
	public static final int CODE_FOUR = 0x4;
	public static final int CODE_FIVE = 0x5;
	public static final int CODE_SIX = 0x6;

	@Override
	protected void initLayout() {
		addTyped(0, 3); // 0x0
		addTyped(0, 16); // 0x1
		addTyped(0, 20); // 0x2
		addTyped(0, 20); // 0x3
		addTyped(0, 20); // 0x4
		addTyped(0, 12); // 0x5
		addTyped(0, 8); // 0x6
	}

}
