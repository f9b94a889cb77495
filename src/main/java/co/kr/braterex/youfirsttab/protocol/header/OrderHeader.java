/*
 * Defines a six-field, 10-byte header under the session header, with the data header chained
 * beneath it.
 */
package co.kr.braterex.youfirsttab.protocol.header;

import app.net.PacketLayout;

public class OrderHeader extends PacketLayout {
    public static final int FIELD_0 = 0, FIELD_1 = 1, FIELD_2 = 2, FIELD_3 = 3, FIELD_4 = 4, FIELD_5 = 5;
    /**
     * The widths in add order are 1, 2, 1, 2, 1, 3, summing to FIELD_10; FIELD_1_3 and FIELD_1_4
     * are added before FIELD_2_2 and FIELD_3_2 respectively.
     */
    public static final int FIELD_0_2 = 1, FIELD_1_2 = 2, FIELD_1_3 = 1, FIELD_1_4 = 1, FIELD_2_2 = 2, FIELD_3_2 = 3,
            FIELD_10 = 10, FIELD_31 = 31, FIELD_30 = 30, FIELD_30_2 = 30, FIELD_33 = 33, FIELD_34 = 34, FIELD_36 = 36, FIELD_37 = 37;
    
    public static final char CODE_B = 'B', CODE_O = 'O', CODE_H = 'H', CODE_X = 'X', 
            CODE_E = 'E', CODE_A = 'A', CODE_G = 'G', CODE_Y = 'Y';
    /**
     * Three spaces, the same length as the last, 3-byte field.
     */
    public static final byte[] data = {' ', ' ', ' ' };

	@Override
	protected void initLayout() {
		addBytes(FIELD_0_2);
		addBytes(FIELD_1_2);
		addBytes(FIELD_1_3);
		addBytes(FIELD_2_2);
		
		addBytes(FIELD_1_4);
		addBytes(FIELD_3_2);
	}

	public OrderHeader(PacketLayout parent) {
		super(parent);
	}
}
