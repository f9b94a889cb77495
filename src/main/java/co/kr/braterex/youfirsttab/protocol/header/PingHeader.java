/*
 * Defines a header of 5, 2 and 80 bytes, 87 in total, with the same widths as the cancel header;
 * HeaderRegistry chains it under the account header and also exposes it as RESPONSE.
 */
package co.kr.braterex.youfirsttab.protocol.header;

import app.net.PacketLayout;

public final class PingHeader extends PacketLayout { 
    public static final int FIELD_0 = 0, FIELD_1 = 1, FIELD_2 = 2, 
            FIELD_0_2 = 5, FIELD_1_2 = 2, 
            FIELD_80 = 80;
            
	@Override
	protected void initLayout() {
		addBytes(FIELD_0_2);
		addBytes(FIELD_1_2);
		addBytes(FIELD_80);
	}

	public PingHeader(PacketLayout parent) {
		super(parent);
	}
}
