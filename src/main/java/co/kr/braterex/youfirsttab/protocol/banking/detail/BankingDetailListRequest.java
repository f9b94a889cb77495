/*
 * List layout under a parent: four typed fields in index order, then a nested
 * BankingDetailExtraItem; CODE_FOUR is one past the last typed index and has no addTyped call of
 * its own.
 */
package co.kr.braterex.youfirsttab.protocol.banking.detail;

import app.net.PacketLayout;

public class BankingDetailListRequest extends PacketLayout {
	public static final int CODE_ZERO = 0x0;
	public static final int CODE_ONE = 0x1;
	public static final int CODE_TWO = 0x2;
	public static final int CODE_THREE = 0x3;
	public static final int CODE_FOUR = 0x4;

	public BankingDetailListRequest(PacketLayout parent) {
		super(parent);
	}

	@Override
	protected void initLayout() {
		addTyped(0, 8); // 0x0
		addTyped(14, 40); // 0x1
		addTyped(0, 9); // 0x2
		addTyped(10, 4); // 0x3
		addChild(new BankingDetailExtraItem());
	}
}
