/*
 * Defines a five-field header hung directly from the common header. Its fields are added as 5, 1,
 * 8, 1 and 12 bytes, 27 in all, so FIELD_5_2 is the third field added despite its name.
 */
package co.kr.braterex.youfirsttab.protocol.header;

import app.net.PacketLayout;

public final class ResponseHeader extends PacketLayout { 
    public static final int FIELD_0 = 0, FIELD_1 = 1, FIELD_2 = 2, FIELD_3 = 3, FIELD_4 = 4, 
            FIELD_0_2 = 5, FIELD_1_2 = 1, FIELD_2_2 = 1,
            FIELD_5_2 = 8, FIELD_6_2 = 12; 
    
	@Override
	protected void initLayout() {
		addBytes(FIELD_0_2);
		addBytes(FIELD_1_2);
		addBytes(FIELD_5_2);
		addBytes(FIELD_2_2);
		addBytes(FIELD_6_2);
	}

	public ResponseHeader(PacketLayout parent) {
		super(parent);
	}
}
