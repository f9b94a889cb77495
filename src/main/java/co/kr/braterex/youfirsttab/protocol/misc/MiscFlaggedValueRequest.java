/*
 * Declares four fields of widths 1, 1, 18 and 1, 21 positions in total. Each uses first argument
 * 0.
 */
package co.kr.braterex.youfirsttab.protocol.misc;

import app.net.PacketLayout;

public class MiscFlaggedValueRequest extends PacketLayout
{
	/**
	 * Values 0 to 3, declared out of order, one for each addTyped call.
	 */
	public static final int FIELD_1 = 0x01;
	public static final int FIELD_0 = 0x00;
	public static final int FIELD_2 = 0x02;
	public static final int FIELD_3 = 0x03;
	
	public MiscFlaggedValueRequest(PacketLayout parent)
	{
		super(parent);
	}

	@Override
	protected void initLayout()
	{
		addTyped(0, 1);
		addTyped(0, 1);
		
		addTyped(0, 18);
		addTyped(0, 1);
	}
	
	
}
