/*
 * Declares four fields totaling 112 positions, then appends a MiscListItemRequest child. As in
 * LoginSequence, a field with first argument 10 and width 4 comes directly before the child.
 */
package co.kr.braterex.youfirsttab.protocol.misc;

import app.net.PacketLayout;

public class MiscListRequest extends PacketLayout
{
	/**
	 * Five constants, one more than the addTyped calls, matching the count of entries added
	 * including the child.
	 */
	public static final int FIELD_0 = 0x00;
	public static final int FIELD_1 = 0x01;
	public static final int FIELD_2 = 0x02;
	public static final int FIELD_3 = 0x03;
	public static final int FIELD_4 = 0x04;
	
	public MiscListRequest(PacketLayout parent)
	{
		super(parent);
	}

	@Override
	protected void initLayout()
	{
		addTyped(0, 5);
		addTyped(14,3);
		addTyped(0, 100);
		addTyped(10, 4);
		addChild(new MiscListItemRequest());
	}
}
