/*
 * Lays out one field with first argument 10 and width 4, followed by a LoginInfoRequest child.
 * MiscListRequest ends with the same pairing.
 */
package co.kr.braterex.youfirsttab.protocol.login;

import app.net.PacketLayout;

public class LoginSequence extends PacketLayout
{
	public static final int FIELD_0 = 0x00;
	public static final int FIELD_1 = 0x01;
	
	public LoginSequence(PacketLayout parent)
	{
		super(parent);
	}

	@Override
	protected void initLayout()
	{
		addTyped(10, 4);
		addChild(new LoginInfoRequest());
	}	

}
