/*
 * Declares a 24-wide field followed by a 4-wide one, 28 positions in total, with constants 0 and 1
 * in call order.
 */
package co.kr.braterex.youfirsttab.protocol.misc;

import app.net.PacketLayout;

public class MiscKeyCountRequest extends PacketLayout
{
	public static final int FIELD_0 = 0x00;
	public static final int FIELD_1 = 0x01;
	
	public MiscKeyCountRequest(PacketLayout parent)
	{
		super(parent);
	}

	@Override
	protected void initLayout()
	{
		addTyped(0, 24);
		addTyped(0, 4);
	}

}
