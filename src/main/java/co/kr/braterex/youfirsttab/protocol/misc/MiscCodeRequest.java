/*
 * Declares a single field with first argument 1 and width 10. The one constant, 0, refers to it.
 */
package co.kr.braterex.youfirsttab.protocol.misc;

import app.net.PacketLayout;

public class MiscCodeRequest extends PacketLayout
{
	public static final int FIELD_0 = 0x00;
	
	public MiscCodeRequest(PacketLayout parent)
	{
		super(parent);
	}

	@Override
	protected void initLayout()
	{
		addTyped(1, 10);
	}

}
