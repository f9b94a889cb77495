/*
 * Lays out four leading fields totaling 52 positions, then appends a LoginCheckRequest child after
 * them.
 */
package co.kr.braterex.youfirsttab.protocol.login;

import app.net.PacketLayout;

public class LoginFlowRequest extends PacketLayout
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
	
	public LoginFlowRequest(PacketLayout parent)
	{
		super(parent);
	}

	
	@Override
	protected void initLayout()
	{
		addTyped(10, 4);
		addTyped(0, 13);
		addTyped(0, 1);
		addTyped(0, 34);
		
		addChild(new LoginCheckRequest());
	}

}
