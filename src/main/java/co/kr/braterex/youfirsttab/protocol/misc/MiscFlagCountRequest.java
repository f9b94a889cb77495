/*
 * Declares two fields, 1 wide then 4 wide, 5 positions in total, with constants 0 and 1 in call
 * order.
 */
package co.kr.braterex.youfirsttab.protocol.misc;

import app.net.PacketLayout;

public class MiscFlagCountRequest extends PacketLayout
{
	public static final int FIELD_0 = 0x00;
	public static final int FIELD_1 = 0x01;
	
	public MiscFlagCountRequest(PacketLayout parent)
	{
		super(parent);
	}

	@Override
	protected void initLayout()
	{
		addTyped(0, 1);	
		addTyped(0, 4);
	}

}
