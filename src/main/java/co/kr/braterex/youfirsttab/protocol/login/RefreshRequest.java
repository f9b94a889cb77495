/*
 * Declares five fields of widths 3, 12, 3, 12 and 10, 40 positions in total, with constants 0 to 4
 * for them.
 */
package co.kr.braterex.youfirsttab.protocol.login;

import app.net.PacketLayout;

public class RefreshRequest extends PacketLayout
{
	public static final int FIELD_0 = 0x00;
	public static final int FIELD_1 = 0x01;
	public static final int FIELD_2 = 0x02;
	public static final int FIELD_3 = 0x03;
	public static final int FIELD_4 = 0x04;
	
	public RefreshRequest(PacketLayout parent)
	{
		super(parent);
	}

	@Override
	protected void initLayout()
	{
		addTyped(0, 3);
		addTyped(0, 12);
		addTyped(0, 3);
		addTyped(0, 12);
		addTyped(0, 10);
		
	}
	
	
}
