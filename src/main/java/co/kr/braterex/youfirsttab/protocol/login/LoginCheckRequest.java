/*
 * Declares a single 132-wide field. LoginFlowRequest adds an instance of this class as its child.
 */
package co.kr.braterex.youfirsttab.protocol.login;

import app.net.PacketLayout;

public class LoginCheckRequest extends PacketLayout
{	public static final int FIELD_0 = 0x00;
	public LoginCheckRequest() { super(); }

	@Override
	protected void initLayout()
	{
		addTyped(0, 132);
		
	}

}
