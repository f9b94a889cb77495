/*
 * Declares seven fields totaling 11 positions. Only the fourth, 5 wide, uses first argument 1; the
 * other six are one wide with 0.
 */
package co.kr.braterex.youfirsttab.protocol.misc;

import app.net.PacketLayout;

public class MiscFlagSetRequest extends PacketLayout
{
	/**
	 * Values 0 to 6 each appear once, declared out of order, matching the seven addTyped calls.
	 */
	public static final int FIELD_0 = 0x00;
	public static final int FIELD_3 = 0x03;
	public static final int FIELD_5 = 0x05;
	public static final int FIELD_6 = 0x06;
	public static final int FIELD_2 = 0x02;
	public static final int FIELD_1 = 0x01;
	public static final int FIELD_4 = 0x04;
	
	public MiscFlagSetRequest(PacketLayout parent)
	{
		super(parent);
	}

	@Override
	protected void initLayout()
	{
		addTyped(0, 1);
		addTyped(0, 1);
		
		addTyped(0,1);	
		addTyped(1,5);
		addTyped(0,1);
		addTyped(0,1);
		addTyped(0,1);
		
	}
}
