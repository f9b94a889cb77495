/*
 * Declares three fields of widths 1, 4 and 400, 405 positions in total.
 */
package co.kr.braterex.youfirsttab.protocol.login;

import app.net.PacketLayout;

public class SessionRequest extends PacketLayout
{	public static final int FIELD_2 = 0x02;
	public static final int FIELD_1 = 0x01;
	public static final int FIELD_0 = 0x00;


	/**
	 * There is one shared instance. forParent reparents and returns this same object on every
	 * call, so the most recent parent applies to all holders.
	 */
	private static SessionRequest instance = new SessionRequest();
	public SessionRequest() { super(); }
	public SessionRequest(PacketLayout parent) { super(parent); }
	
	@Override
	protected void initLayout() {
		addTyped(00, 1);
		addTyped(00, 4);
		addTyped(00, 400);
		
	}

	public static SessionRequest forParent(PacketLayout parent)
	{
		instance.setParent(parent);
		return instance;
	}
}
