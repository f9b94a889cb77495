/*
 * Declares eight fields of widths 1, 11, 11, 13, 40, 2, 3 and 1, 82 positions in total.
 * LoginSequence appends an instance as its child.
 */
package co.kr.braterex.youfirsttab.protocol.login;

import app.net.PacketLayout;

public class LoginInfoRequest extends PacketLayout
{
	/**
	 * Values 0 to 7 each appear once, matching the eight addTyped calls. The order of declaration
	 * has no effect.
	 */
	public static final int FIELD_6 = 6;
	public static final int FIELD_3 = 3;
	public static final int FIELD_1 = 1;
	public static final int FIELD_0 = 0;
	public static final int FIELD_7 = 7;
	public static final int FIELD_2 = 2;
	public static final int FIELD_5 = 5;
	public static final int FIELD_4 = 4;
	
	public LoginInfoRequest() { super(); }
	
	@Override
	protected void initLayout()
	{
		addTyped(0, 1);
		addTyped(0, 11);
		addTyped(0, 11);
		addTyped(0, 13);
		addTyped(0, 40);
		addTyped(0, 2);
		addTyped(0, 3);
		addTyped(0, 1);

	}
	
	
}
