/*
 * Declares a single 4-wide field with first argument 0. The one constant, 0, refers to it.
 */
package co.kr.braterex.youfirsttab.protocol.misc;

import app.net.PacketLayout;

public class MiscCountRequest extends PacketLayout
{
	public static final int FIELD_0 = 0x00;
	public MiscCountRequest(PacketLayout parent)
	{
		super(parent);
	}

	@Override
	protected void initLayout()
	{
		addTyped(0, 4);
	}

}
