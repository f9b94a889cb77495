/*
 * Defines a three-field header of 5, 2 and 80 bytes, 87 in all as FIELD_87 records; HeaderRegistry
 * chains it under the data header.
 */
package co.kr.braterex.youfirsttab.protocol.header;

import app.net.PacketLayout;

public class CancelHeader extends PacketLayout {
    /**
     * FIELD_0 to FIELD_2 are positions, while FIELD_0_2, FIELD_1_2 and FIELD_80 are the widths
     * that initLayout adds.
     */
    public static final int FIELD_0 = 0, FIELD_1 = 1, FIELD_2 = 2,
            FIELD_0_2 = 5, FIELD_1_2 = 2, 
            FIELD_80 = 80, FIELD_260 = 260,
            FIELD_87 = 87, FIELD_260_2 = 260, FIELD_265 = 265, FIELD_267 = 267;
            
	@Override
	protected void initLayout() {
		addBytes(FIELD_0_2);
		addBytes(FIELD_1_2);
		addBytes(FIELD_80);
	}
	
	public CancelHeader(PacketLayout parent) {
		super(parent);
	}
}
