/*
 * Twenty-four-field layout with no parent constructor, nested by BankingDetailRequest after its
 * own two fields. Each FIELD_n constant equals n written in hex, so FIELD_10 is 0xa and FIELD_23
 * is 0x17, and names the field added by the n-th addTyped call.
 */
package co.kr.braterex.youfirsttab.protocol.banking.detail;

import app.net.PacketLayout;

public class BankingDetailItem extends PacketLayout {
	public static final int FIELD_0 = 0x0;
	public static final int FIELD_1 = 0x1;
	public static final int FIELD_2 = 0x2;
	public static final int FIELD_3 = 0x3;
	public static final int FIELD_4 = 0x4;
	public static final int FIELD_5 = 0x5;
	public static final int FIELD_6 = 0x6;
	public static final int FIELD_7 = 0x7;
	public static final int FIELD_8 = 0x8;
	public static final int FIELD_9 = 0x9;
	public static final int FIELD_10 = 0xa;
	public static final int FIELD_11 = 0xb;
	public static final int FIELD_12 = 0xc;
	public static final int FIELD_13 = 0xd;
	public static final int FIELD_14 = 0xe;
	public static final int FIELD_15 = 0xf;
	public static final int FIELD_16 = 0x10;
	public static final int FIELD_17 = 0x11;
	public static final int FIELD_18 = 0x12;
	public static final int FIELD_19 = 0x13;
	public static final int FIELD_20 = 0x14;
	public static final int FIELD_21 = 0x15;
	public static final int FIELD_22 = 0x16;
	public static final int FIELD_23 = 0x17;

	@Override
	protected void initLayout() {
		// Calls run in index order, and the trailing hex comment of each call matches the FIELD
		// constant that addresses it; inserting a call here shifts every FIELD constant after it
		// out of step with its field.
		addTyped(0, 10); // 0x0
		addTyped(0, 8); // 0x1
		addTyped(0, 2); // 0x2
		addTyped(0, 20); // 0x3
		addTyped(0, 20); // 0x4
		addTyped(0, 50); // 0x5
		addTyped(0, 11); // 0x6
		addTyped(0, 20); // 0x7
		addTyped(0, 20); // 0x8
		addTyped(0, 18); // 0x9
		addTyped(0, 18); // 0xa
		addTyped(0, 20); // 0xb
		addTyped(0, 20); // 0xc
		addTyped(0, 20); // 0xd
		addTyped(0, 20); // 0xe
		addTyped(0, 20); // 0xf
		addTyped(0, 1); // 0x10
		addTyped(0, 30); // 0x11
		addTyped(0, 50); // 0x12
		addTyped(0, 8); // 0x13
		addTyped(0, 6); // 0x14
		addTyped(0, 30); // 0x15
		addTyped(0, 8); // 0x16
		addTyped(0, 6); // 0x17
	}
}
