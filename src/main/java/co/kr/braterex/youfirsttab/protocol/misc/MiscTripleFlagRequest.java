/*
 * Declares three one-wide fields, each with first argument 0. The constants 0 to 2 are declared at
 * the end of the class.
 */
package co.kr.braterex.youfirsttab.protocol.misc;

import app.net.PacketLayout;

public class MiscTripleFlagRequest extends PacketLayout
{
	public MiscTripleFlagRequest(PacketLayout parent)
	{
		super(parent);
	}

	@Override
	protected void initLayout()
	{
		addTyped(0, 1);
		addTyped(0, 1);
		addTyped(0, 1);

	}
	
	
	public static final int FIELD_0 = 0x00;
	public static final int FIELD_2 = 0x02;
	public static final int FIELD_1 = 0x01;
	
}
