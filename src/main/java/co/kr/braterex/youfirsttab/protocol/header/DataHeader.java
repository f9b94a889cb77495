/*
 * Defines a fifteen-field, 220-byte header that HeaderRegistry chains under the order header, with
 * the cancel header below it. It also exposes space-filled presets sized to three of its fields.
 */
package co.kr.braterex.youfirsttab.protocol.header;

import app.net.PacketLayout;

public class DataHeader extends PacketLayout {
    public static final int FIELD_0 = 0, FIELD_1 = 1, FIELD_2 = 2, FIELD_3 = 3, FIELD_4 = 4, 
            FIELD_5 = 5, FIELD_6 = 6, FIELD_7 = 7, FIELD_8 = 8, FIELD_9 = 9,
            FIELD_10 = 10, FIELD_11 = 11, FIELD_12 = 12, FIELD_13 = 13, FIELD_14 = 14;
    /**
     * The widths in add order are 8+8+4+16+8+8+4+1+1+1+120+18+12+1+10 = 220, the value of
     * FIELD_220; the other large constants here are not used by initLayout.
     */
    public static final int FIELD_0_2 = 8, FIELD_1_2 = 8, FIELD_2_2 = 4, FIELD_3_2 = 16,
            FIELD_4_2 = 8, FIELD_5_2 = 8, FIELD_6_2 = 4, FIELD_7_2 = 1, FIELD_8_2 = 1,
            FIELD_8_3 = 1, FIELD_8_4 = 120, FIELD_8_5 = 18, FIELD_10_2 = 12, FIELD_11_2 = 1,
            FIELD_12_2 = 10, FIELD_250 = 250, FIELD_249 = 249,
            FIELD_220 = 220, FIELD_219 = 219, FIELD_237 = 237, FIELD_96 = 96,
            FIELD_84 = 84, FIELD_40 = 40, FIELD_40_2 = 40, FIELD_48 = 48, FIELD_56 = 56,
            FIELD_60 = 60, FIELD_76 = 76, FIELD_92 = 92, FIELD_97 = 97, FIELD_98 = 98, FIELD_99 = 99;
	
	/**
	 * CODE_SPACE_2 holds the same value as CODE_SPACE.
	 */
	public static final char CODE_2 = '2', CODE_0 = '0', CODE_1 = '1', CODE_3 = '3', CODE_SPACE = ' ', CODE_SPACE_2 = ' ';

	/**
	 * These space-filled presets are 10, 12 and 16 bytes long, matching the widths FIELD_12_2,
	 * FIELD_10_2 and FIELD_3_2.
	 */
	public static final byte[] trailer = { ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ' };
	public static final byte[] pad = {' ', ' ', ' ', ' ', ' ', ' ',  ' ', ' ', ' ', ' ', ' ', ' ' };
	public static final byte[] userId = { ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ',  ' ', ' ', ' ', ' ', ' ', ' ' };
        
	@Override
	protected void initLayout() {
		addBytes(FIELD_0_2);
		addBytes(FIELD_1_2);
		addBytes(FIELD_2_2);
		addBytes(FIELD_3_2);

		addBytes(FIELD_4_2);
		addBytes(FIELD_5_2);
		addBytes(FIELD_6_2);
		addBytes(FIELD_7_2);
		addBytes(FIELD_8_2);

		addBytes(FIELD_8_3);
		// The 120-byte field is by far the widest; it starts after 59 bytes of earlier fields.
		addBytes(FIELD_8_4);
		
		addBytes(FIELD_8_5);
		addBytes(FIELD_10_2);
                addBytes(FIELD_11_2);
                addBytes(FIELD_12_2);
	}

	public DataHeader(PacketLayout parent) {
		super(parent);
	}
}
