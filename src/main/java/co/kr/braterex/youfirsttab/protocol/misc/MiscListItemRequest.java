/*
 * Declares ten fields totaling 966 positions. The first uses first argument 1, the 20, 240 and 10
 * wide fields use 14, and the rest use 0. MiscListRequest appends an instance as its child.
 */
package co.kr.braterex.youfirsttab.protocol.misc;

import app.net.PacketLayout;

public class MiscListItemRequest extends PacketLayout
{
	/**
	 * Values 0 to 9 each appear once, declared out of order, matching the ten addTyped calls.
	 */
	public static final int FIELD_8 = 0x08;
	public static final int FIELD_6 = 0x06;
	public static final int FIELD_0 = 0x00;
	public static final int FIELD_9 = 0x09;
	public static final int FIELD_3 = 0x03;
	public static final int FIELD_1 = 0x01;
	public static final int FIELD_2 = 0x02;
	public static final int FIELD_7 = 0x07;
	public static final int FIELD_4 = 0x04;
	public static final int FIELD_5 = 0x05;
	
	public MiscListItemRequest()
	{
		super();
	}

	@Override
	protected void initLayout()
	{
		
		addTyped(1, 10);
		addTyped(14, 20);
		addTyped(0, 60);
		
		addTyped(0, 20);
		addTyped(14, 240);
		addTyped(0, 4);
		addTyped(14, 10);
		addTyped(0, 2);
		addTyped(0, 300);
		addTyped(0, 300);
	}
	
}
