/*
 * Defines a header under the session header with a single 10-byte field, added through addTyped
 * with a type argument of 0.
 */
package co.kr.braterex.youfirsttab.protocol.header;

import app.net.PacketLayout;

public class LogoutHeader extends PacketLayout {	
    public static final int FIELD_0 = 0;
    public static final int FIELD_0_2 = 10;
	
	@Override
	protected void initLayout() {
		addTyped(0, FIELD_0_2);
	}
	
	public LogoutHeader(PacketLayout parent) {
		super(parent);
	}
}
